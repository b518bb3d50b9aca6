/**
 * Holds one static int, groundItem8Count, which starts at zero; the class has no methods.
 */
class GroundItem8Counter {
	static int groundItem8Count;
}
