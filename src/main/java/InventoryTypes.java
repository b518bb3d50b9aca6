/**
 * Holds the shared InvTypeList in a static field, null until assigned.
 */
class InventoryTypes {
	static InvTypeList invtype_list;
}
