/**
 * Keeps the archives the animation sequences build their frames from.
 */
class DisplayManager {
	static Js5 frameArchive;
	static Js5 baseArchive;

	/**
	 * keep and check are not read; both archives are replaced, even with null.
	 */
	static final void initLoaders(int check, Js5 frameArchive, boolean keep, Js5 baseArchive) {
		DisplayManager.frameArchive = frameArchive;
		DisplayManager.baseArchive = baseArchive;
	}

	// One display mode, as the signlink lists them.
	int width;
	int height;
	int bitDepth;
	int refreshRate;

	/**
	 * Readies the shared buffer that TextureOperationLines.releaseMixBuffers frees when its last
	 * user goes; it is made where it is drawn into, so there is nothing to make here.
	 */
	static final void allocatePrimary(boolean check) {
	}
}
