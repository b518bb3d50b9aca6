/**
 * The program's start: it holds the client's top-level state.
 */
public final class client {
	/**
	 * The state that the login, lobby and game cycles run by; set through set_client_state.
	 */
	static int client_state;
	static boolean shiftIsDown;
	static String[] ignoreNames = new String[100];
	static int world_flags;

	/**
	 * The options and target mask a component offers: the settings decoded with it.
	 */
	static final InterfaceSettings getInterfaceSettings(RtInterface component) {
		return component.cache_key;
	}

	/**
	 * Called once the jagmisc library has loaded. The stand-in's timer and ping work as soon as the
	 * class loads, so there is nothing more to set up.
	 */
	final void initMisc(byte check) {
	}

	/**
	 * Called once the jaclib library has loaded. The stand-in's memory and peers work as soon as
	 * the classes load, so there is nothing more to set up.
	 */
	final void initJaclib(int check) {
	}

	/**
	 * Ends the session with the game server: the game connection is dropped.
	 */
	final void clearSession(byte check) {
		CanvasSlot.connection = null;
	}
}
