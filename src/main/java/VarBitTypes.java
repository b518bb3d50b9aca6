/**
 * Holds the shared var bit type list, read by VarState.getVarbitValue and resetCache.
 */
class VarBitTypes {
	static VarBitTypeList varBitTypeList;
}
