/**
 * What the message box shows: 2 while a message from MessageDisplay is up.
 */
final class MessageBoxState {
	static int mode;
}
