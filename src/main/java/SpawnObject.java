/**
 * A spawn record followed by two ints and an unsigned short, as GameStateResetSub.readSceneObject
 * reads it.
 */
final class SpawnObject extends SpawnManager {
	int valueA;
	int valueB;
	int valueC;

	/**
	 * Passes the spawn fields to SpawnManager and stores the three values as given.
	 */
	SpawnObject(AlignmentMode alignmentMode, Alignment alignment, int spawnId, int spawnX, int spawnWidth, int spawnHeight, int spawnDepth, int valueA, int valueB, int valueC) {
		super(alignmentMode, alignment, spawnId, spawnX, spawnWidth, spawnHeight, spawnDepth);
		this.valueA = valueA;
		this.valueB = valueB;
		this.valueC = valueC;
	}
}
