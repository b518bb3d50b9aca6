/**
 * A spawn record with a plane before it and two more ints and a hidden flag after it, as
 * GraphicsHelper.decodeGroundItem reads it.
 */
final class LayoutConfig extends SpawnManager {
	int plane;
	int valueB;
	int valueC;
	boolean hidden;

	LayoutConfig(int plane, AlignmentMode alignmentMode, Alignment alignment, int spawnId, int spawnX, int spawnWidth, int spawnHeight, int spawnDepth, int valueB, int valueC, boolean hidden) {
		// The spawn fields go to SpawnManager; only the plane, the two ints and the flag are kept
		// here.
		super(alignmentMode, alignment, spawnId, spawnX, spawnWidth, spawnHeight, spawnDepth);
		this.plane = plane;
		this.valueB = valueB;
		this.valueC = valueC;
		this.hidden = hidden;
	}
}
