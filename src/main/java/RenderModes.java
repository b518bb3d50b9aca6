/**
 * Render modes: whether one changed since the toolkit last read it, and which toolkits take a mode.
 */
class RenderModes {
	static boolean changed;

	/**
	 * The render mode applies to the hardware toolkits (1 and above); the software toolkit 0 draws
	 * one way only.
	 */
	static final boolean isSupported(int toolkitType, int check) {
		// check is not read. Only toolkit 0 is refused.
		return toolkitType != 0;
	}
}
