/**
 * Holds one static int, baseHeight, which starts at zero; the class has no methods.
 */
class HeightSample {
	static int baseHeight;
}
