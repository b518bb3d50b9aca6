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
			int[] box = cached.pickBoxes[i];
			box[0] = box[1] = box[2] = box[3] = 0;
		}
		return cached;
	}
}
