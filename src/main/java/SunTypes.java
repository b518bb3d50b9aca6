/**
 * Keeps one shared SunTypeList in a static field, null until set.
 */
class SunTypes {
	static SunTypeList sunTypeList;
}
