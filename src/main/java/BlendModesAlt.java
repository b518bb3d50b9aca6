/**
 * The linear texture filter, for hardware sprites drawn scaled or turned.
 */
final class BlendModesAlt {
	/**
	 * One instance, shared by every sprite drawn with linear filtering.
	 */
	static FilterMode blendAlt = new FilterMode();
}
