/**
 * Holds the shared var type list, which decodes and caches each var's type.
 */
class VarTypes {
	static VarTypeList varTypeList;
}
