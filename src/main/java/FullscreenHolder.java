import java.awt.Frame;

/**
 * The full-screen frame while the client runs full screen, else null.
 */
class FullscreenHolder {
	static Frame frame;
}
