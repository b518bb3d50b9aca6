/**
 * Holds one static int, groundItem17Count, which starts at zero; the class has no methods.
 */
class GroundItem17Counter {
	static int groundItem17Count;
}
