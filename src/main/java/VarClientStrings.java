/**
 * Holds the shared client string var list, and through it their count.
 */
class VarClientStrings {
	static VarClientStringTypeList varClientStringTypeList;
}
