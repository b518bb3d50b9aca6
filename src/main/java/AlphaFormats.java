/**
 * Holds the one-channel alpha pixel format, and the list of particle systems currently active.
 */
final class AlphaFormats {
	static PixelFormat alphaFormat = new PixelFormat(1);
	static NodeList activeSystems = new NodeList();

	/**
	 * Drops the particle systems that are running.
	 */
	static final void resetFormats(int check) {
		// Each node met is unlinked; check is not read.
		for (CacheNode node = activeSystems.getFirst((byte) 0); node != null; node = activeSystems.getNext(0))
			node.unlink(1);
	}
}
