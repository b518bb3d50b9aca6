/**
 * The screen boxes of the models an actor was drawn with, one box per model as left, top, right
 * and bottom, filled in by the toolkit so that clicks can be tested against them.
 */
final class PickResult {
	int[][] pickBoxes;

	PickResult(int modelCount) {
		pickBoxes = new int[modelCount][4];
	}
}
