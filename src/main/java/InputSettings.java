/**
 * The mouse setting: 1 when a click opens the menu of the options rather than doing the first.
 */
final class InputSettings {
	static int clickMode;
}
