/**
 * The animation of each of the 14 effect slots of the model being built.
 */
class EffectSlots {
	/**
	 * Fixed at 14 slots, indexed 0 to 13; empty slots stay null.
	 */
	static LocationDefinition[] animations = new LocationDefinition[14];
}
