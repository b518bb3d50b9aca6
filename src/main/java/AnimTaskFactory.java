/**
 * Finds or creates the AnimTask for an (id, subId) pair.
 */
final class AnimTaskFactory {
	static HashTable tasks = new HashTable(16);
	static int createCount;

	/**
	 * Tasks are keyed by id in the high half and subId in the low half of the key.
	 */
	static final AnimTask create(int id, int subId, int check) {
		// Counts every lookup, not only newly created tasks.
		createCount++;
		// The mask keeps a negative subId out of the high half: id 1 with subId -1 gives
		// 0x1FFFFFFFF.
		long key = (long) id << 32 | (long) subId & 0xffffffffL;
		AnimTask task = (AnimTask) tasks.get(-17305, key);
		if(task == null) {
			task = new AnimTask();
			tasks.put(key, 1, task);
		}
		return task;
	}
}
