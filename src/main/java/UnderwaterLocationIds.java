/**
 * A value of -1 marks a slot with no underwater locations.
 */
final class UnderwaterLocationIds {

	// Group ids of the underwater location files by region slot, -1 where there is none.
	static int[] ids;
}
