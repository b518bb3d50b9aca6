/**
 * A value MarkerEffect.setDisplayState keeps with the loading text.
 */
final class DisplayState {
	/**
	 * Static; one value for the whole client.
	 */
	static int spare;
}
