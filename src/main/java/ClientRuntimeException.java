/**
 * Holder of the keyboard (key 82 held sends the run flag with a click) and of the source colours
 * that the secondary appearance palettes replace.
 */
class ClientRuntimeException {
	static FlowState keyboard;
	static short[] secondaryColorSources;
}
