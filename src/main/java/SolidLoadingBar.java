/**
 * A solid loading bar: the colour of its filled part and of its border.
 */
final class SolidLoadingBar extends LoadingComponent {
	/**
	 * Colour of the filled part; the unfilled rest is drawn in 0.
	 */
	int fillColor;
	int borderColor;
}
