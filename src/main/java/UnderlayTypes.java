/**
 * Holds the one static list that ground underlay types are decoded and kept in.
 */
class UnderlayTypes {
	static UnderlayTypeList underlayTypeList;
}
