import java.awt.GraphicsEnvironment;

/**
 * A texture filtering mode of the GL toolkit (BlendModes and BlendModesAlt hold the instances). Also holds
 * the fog colour at the start of an environment transition, the number of entities of
 * the overlay pass, and whether the GL toolkit can be used at all.
 */
final class FilterMode {
	static int startFogColour;
	static int count;

	/**
	 * The GL toolkit needs a display: it is not supported in a headless environment.
	 */
	static final boolean isSupported(byte check) {
		// A headless environment means no display, so the GL toolkit is reported unsupported.
		// check is not read.
		return !GraphicsEnvironment.isHeadless();
	}
}
