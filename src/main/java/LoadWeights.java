/**
 * How much each archive's index counts towards the index loading stage, and the count of loaded sprite sets.
 */
final class LoadWeights {
	/**
	 * One weight per archive 0 to 33, in percent; they add up to 100. The loading screen archives 32
	 * and 33, already loaded by then, count 2 and every other archive 3.
	 */
	static int[] archiveWeights = { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2 };

	/**
	 * How many of the named sprite sets (SpriteCache.ids) are ready in the sprite archive. A set the
	 * archive does not have counts as ready, as there is nothing to wait for.
	 */
	static final int countLoadedSprites(Js5 spriteArchive, int check) {
		int[] ids = SpriteCache.ids();
		int loaded = 0;
		for (int index = 0; index < ids.length; index++) {
			// -1 is counted before isGroupReady is asked, so no lookup is made for it.
			if (ids[index] == -1 || spriteArchive.isGroupReady(ids[index], 0))
				loaded++;
		}
		// Ranges from 0 to ids.length.
		return loaded;
	}
}
