/**
 * Holds one static int, groundItem4Count, which starts at zero; the class has no methods.
 */
class GroundItem4Counter {
	static int groundItem4Count;
}
