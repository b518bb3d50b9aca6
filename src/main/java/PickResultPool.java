/**
 * Hands out the pick results that the scene queues as it draws (NpcMoveDecoder.nodeQueue): one
 * that CollisionMap.loadScene gave back to ZoneLocPlacer's pool when the queue was emptied, or a
 * new one, so that every entity drawn in a frame keeps its own pick segments.
 */
final class PickResultPool {

	/**
	 * A pick result with at least modelCount segments (one per model, filled in by the toolkit
	 * as it draws), cleared: the last pooled one that has as many, taken out of the pool, else a
	 * new one.
	 */
	static final VisibilityNode obtain(int modelCount, boolean keep) {
		// Searches from the end, so the most recently pooled fit is taken first.
		for (int index = ZoneLocPlacer.poolSize - 1; index >= 0; index--) {
			VisibilityNode result = ZoneLocPlacer.pool[index];
			// A larger result is accepted, so segments may be longer than modelCount.
			if (result.segments.length < modelCount)
				continue;
			// The last entry fills the gap, which keeps the pool dense but not in order.
			ZoneLocPlacer.pool[index] = ZoneLocPlacer.pool[--ZoneLocPlacer.poolSize];
			// The freed end slot is cleared so the pool keeps no second reference.
			ZoneLocPlacer.pool[ZoneLocPlacer.poolSize] = null;
			// Every segment is cleared, not only the first modelCount.
			for (int i = 0; i < result.segments.length; i++) {
				SegmentEffect segment = result.segments[i];
				segment.startX = segment.startY = segment.endX = segment.endY = segment.radius = 0;
				segment.active = false;
			}
			return result;
		}
		VisibilityNode result = new VisibilityNode();
		result.segments = new SegmentEffect[modelCount];
		for (int i = 0; i < modelCount; i++)
			result.segments[i] = new SegmentEffect();
		return result;
	}
}
