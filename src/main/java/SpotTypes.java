/**
 * Keeps the shared SpotTypeList, which decodes and caches spot animation types.
 */
class SpotTypes {
	static SpotTypeList spotTypeList;
}
