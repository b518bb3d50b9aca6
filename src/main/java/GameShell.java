import java.applet.Applet;

/**
 * The applet-style shell that the client runs in; its container holds the game canvas.
 */
class GameShell extends Applet {
}
