/**
 * The sounds of an actor's sequence frames; also the entry type of ItemDefinitionLoader.cachedArray.
 */
final class SequenceFrameSounds {

	/**
	 * Queues the sounds that frame of the sequence lists (its extraIntArrays row, each value a
	 * sound id), played once at full volume; an area sound unless the actor is the local player.
	 * The actor's position and range are not used by the queue.
	 */
	static final void queueSequence(boolean self, int x, byte plane, LocationDefinition sequence, int z, int range, int frame) {
		int[][] rows = sequence.extraIntArrays;
		// A missing table, a frame out of range or an empty row queues nothing.
		if (rows == null || frame < 0 || frame >= rows.length || rows[frame] == null)
			return;
		// Each id in the row is queued in order; self turns the area flag off.
		for (int i = 0; i < rows[frame].length; i++)
			ClientPreferences.queueSound(0, 1, !self, 255, rows[frame][i], -1);
	}
}
