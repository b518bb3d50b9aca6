final class AmbientSoundManager {
	/**
	 * Takes the ambient sound that SpawnManager.queueSpawn queued for the location of the given
	 * type at x, z on level off the location sound queue.
	 */
	static final void removeSound(int x, int check, int z, LocType type, int level) {
		for (EntityAttachment spawn = (EntityAttachment) LocSoundQueue.locQueue.first((byte) -25); spawn != null; spawn = (EntityAttachment) LocSoundQueue.locQueue.next(0)) {
			// The spawn keeps x << 9 in typeId and z << 9 in lastX, so x 3 matches 1536. Only the
			// first match is removed.
			if (spawn.tileY == level && spawn.typeId == x << 9 && spawn.lastX == z << 9 && spawn.locType == type) {
				spawn.unlink(1);
				break;
			}
		}
	}
}
