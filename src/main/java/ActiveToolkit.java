/**
 * Holds the id of the graphics toolkit in use (0 for the software toolkit).
 */
final class ActiveToolkit {
	/**
	 * Starts at 0, the software toolkit, as an unset static int.
	 */
	static int currentSlot;
}
