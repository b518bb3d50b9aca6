/**
 * The light type list loaded at startup.
 */
final class LightData {
	/**
	 * Null until assigned.
	 */
	static LightTypeList lightTypeList;
}
