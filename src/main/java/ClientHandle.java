import java.applet.Applet;

/**
 * Holder of the applet the JavaScript calls go through.
 */
class ClientHandle {
	static Applet client;
}
