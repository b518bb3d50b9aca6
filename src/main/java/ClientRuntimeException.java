/**
 * Holder of the keyboard (key 82 held sends the run flag with a click) and of the source colours
 * that the secondary appearance palettes replace.
 */
class ClientRuntimeException {
	/**
	 * Null until assigned; key 82 held adds the run flag to clicks.
	 */
	static FlowState keyboard;
	// Per appearance slot, darker than the primary source colours (IconIds.primaryColorSources).
	static short[] secondaryColorSources = { 0x1a18, 0x2c80, (short) 0x9a40, 0x0a18, 0x1dca };
}
