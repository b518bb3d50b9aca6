/**
 * Holds one static int, groundExamineCount, which starts at zero; the class has no methods.
 */
class GroundExamineCounter {
	static int groundExamineCount;
}
