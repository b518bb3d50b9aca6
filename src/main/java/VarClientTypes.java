/**
 * Holds the shared var client list, whose clearVarClient drops nothing.
 */
class VarClientTypes {
	static VarClientTypeList varClientTypeList;
}
