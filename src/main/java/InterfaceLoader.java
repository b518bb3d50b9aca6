/**
 * Loads interface groups from the interface archive (archive 3) into
 * FriendChatState.interfaceGroups, one component per file.
 */
class InterfaceLoader {
	static Js5 archive3;

	/**
	 * True once the group is loaded; false while its files are not here yet. Only data whose
	 * first byte is 0xFF is decoded; any other data throws.
	 */
	static final boolean loadInterfaceGroup(int groupId, int check) {
		if (InterfaceLoadState.loadedGroups[groupId])
			return true;
		if (!archive3.isGroupReady(groupId, -9969))
			return false;
		int count = archive3.getFileCount(groupId, -118);
		if (count == 0) {
			InterfaceLoadState.loadedGroups[groupId] = true;
			return true;
		}
		if (FriendChatState.interfaceGroups[groupId] == null)
			FriendChatState.interfaceGroups[groupId] = new RtInterface[count];
		for (int file = 0; file < count; file++) {
			if (FriendChatState.interfaceGroups[groupId][file] == null) {
				byte[] data = archive3.getFile(groupId, file, 0);
				if (data != null) {
					RtInterface component = FriendChatState.interfaceGroups[groupId][file] = new RtInterface();
					component.id_dword = (groupId << 16) + file;
					if (data[0] == -1)
						component.decode(new Packet(data), (byte) 62);
					else
						throw new IllegalStateException("if1");
				}
			}
		}
		InterfaceLoadState.loadedGroups[groupId] = true;
		return true;
	}

	/**
	 * The number of named sprite sets the sprite loading stage waits for: those of SpriteCache.ids,
	 * which LoadWeights.countLoadedSprites counts as they are ready.
	 */
	static final int getTotalCount(byte check) {
		return SpriteCache.ids().length;
	}
}
