/**
 * Holder of the scene tile renderer, a scene state cleared when the scene is sized, and a
 * counter cleared with the session.
 */
class ClientStateHelper {
	static TileRenderer renderer;
	static boolean[][] state;
	static int stateCounter;

	// The numbered features the toolkit supports, null for none.
	boolean[] features;

	/**
	 * Whether the toolkit supports feature number feature.
	 */
	final boolean supportsFeature(int feature) {
		// False when there is no list or when feature is past its end. A negative feature throws
		// ArrayIndexOutOfBoundsException.
		return features != null && feature < features.length && features[feature];
	}

	/**
	 * Readies the second shared buffer that TextureOperationLines.releaseMixBuffers frees when its
	 * last user goes; it is made where it is written, so there is nothing to make here.
	 */
	static final void allocateSecondary(byte check) {
	}
}
