/**
 * Hands out the pick results that the scene queues as it draws (NpcMoveDecoder.nodeQueue): one
 * that CollisionMap.loadScene gave back to ZoneLocPlacer's pool when the queue was emptied, or a
 * new one, so that every entity drawn in a frame keeps its own boxes.
 */
final class PickResultPool {

	/**
	 * A pick result with at least modelCount boxes, cleared: the last pooled one that has as
	 * many, taken out of the pool, else a new one.
	 */
	static final PickResult obtain(int modelCount, boolean keep) {
		for (int index = ZoneLocPlacer.poolSize - 1; index >= 0; index--) {
			PickResult result = (PickResult) ZoneLocPlacer.pool[index];
			if (result.pickBoxes.length < modelCount)
				continue;
			ZoneLocPlacer.pool[index] = ZoneLocPlacer.pool[--ZoneLocPlacer.poolSize];
			ZoneLocPlacer.pool[ZoneLocPlacer.poolSize] = null;
			for (int i = 0; i < result.pickBoxes.length; i++) {
				ScreenBounds box = result.pickBoxes[i];
				box.minX = box.minY = box.maxX = box.maxY = box.depth = 0;
				box.visible = false;
			}
			return result;
		}
		return new PickResult(modelCount);
	}
}
