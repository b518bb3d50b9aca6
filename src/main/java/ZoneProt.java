/**
 * A zone packet type: its id (its index in AlignmentMode.getZoneProts) and its size in bytes, -1
 * when the size varies. Also holds the native library loaders set up with the renderer.
 */
final class ZoneProt {

	int id;
	int size;
	// Per renderer type, one loader per native library.
	static NativeLibraryLoader[][] nativeLoaders;
	static int interfaceOnPlayerCount;
	static int packetCount;

	ZoneProt(int id, int size) {
		this.id = id;
		this.size = size;
	}

	/**
	 * Asks for the interface to be drawn again over the area (x, y, width, height): every region
	 * is flagged, as the regions keep no bounds here.
	 */
	static final void invalidateArea(int height, int check, int x, int width, int y) {
		LoginScreenId.refresh(true);
	}
}
