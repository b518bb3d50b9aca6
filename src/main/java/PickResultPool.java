/**
 * Reuses one pick result per frame: a request for no more models than the last result held gets
 * that result back with its boxes cleared.
 */
final class PickResultPool {
	private static PickResult cached;

	static final PickResult obtain(int modelCount, boolean keep) {
		if (cached == null || cached.pickBoxes.length < modelCount) {
			cached = new PickResult(modelCount);
			return cached;
		}
		for (int i = 0; i < cached.pickBoxes.length; i++) {
			ScreenBounds box = cached.pickBoxes[i];
			box.minX = box.minY = box.maxX = box.maxY = box.depth = 0;
			box.visible = false;
		}
		return cached;
	}
}
