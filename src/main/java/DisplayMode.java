/**
 * A mode the client runs in (for example "WIP" with id 2): a name and an id. Also holds the
 * scene's archive holders by 16-bit key, the scene layers drawn after a scene load, the last
 * incoming packet types, and whether there is memory for high detail.
 */
final class DisplayMode {
	String name;
	int id;
	static TileLightEntry[] entries;
	static SceneLayer[] layers;
	static IncomingPacket lastPacket;
	static IncomingPacket incomingPacket;
	/**
	 * Static, so one answer for the whole client.
	 */
	static boolean highMemory;

	DisplayMode(String name, int id) {
		this.name = name;
		this.id = id;
	}

	/**
	 * The window mode in use: 1 fixed size, 2 resizable, 3 full screen.
	 */
	static final int getWindowMode(boolean check) {
		// Starts at 1; setDisplayMode only ever stores 1 or 2, never 3.
		return DisplayModes.windowMode;
	}
}
