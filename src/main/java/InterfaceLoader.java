/**
 * The interface archive (archive 3), whose groups TextureLayer.loadInterfaceGroup loads into
 * FriendChatState.interfaceGroups, one component per file.
 */
class InterfaceLoader {
	static Js5 archive3;

	/**
	 * The number of named sprite sets the sprite loading stage waits for: those of SpriteCache.ids,
	 * which LoadWeights.countLoadedSprites counts as they are ready.
	 */
	static final int getTotalCount(byte check) {
		// Counts the sets listed, whether or not they are ready yet.
		return SpriteCache.ids().length;
	}
}
