/**
 * Keeps one shared StructTypeList in a static field, null until set.
 */
class StructData {
	static StructTypeList structTypeList;
}
