/**
 * Removes a friend by name from six parallel friend arrays and sends the removal packet, triggers
 * one interface component, and holds the GL attachment ids and a shared toolkit reference that
 * releaseResources clears.
 */
final class GraphicsToolkit {
	static int callCount3808;
	static int callCount3809;
	static Canvas2D graphics_toolkit;
	/**
	 * 36064–36071 are GL_COLOR_ATTACHMENT0–7 and 36096 is GL_DEPTH_ATTACHMENT.
	 */
	static int[] attachmentIds = { 36064, 36065, 36066, 36067, 36068, 36069, 36070, 36071, 36096 };
	static int callCountRemoveFriend;
	static int extraCounter;
	static int callCountTriggerComponent;

	/**
	 * A leading "*" is dropped from the name and from each stored entry before normalizing, so
	 * "*abc" matches "abc"; only the first match is removed.
	 */
	static final void removeFriend(int salt, String name) {
		callCountRemoveFriend++;
		if (name != null) {
			if (name.startsWith("*"))
				name = name.substring(1);
			String cleaned = SignlinkRequestSet.normalizeName((byte) -108, name);
			if (cleaned != null) {
				for (int index = 0; NameTableState.friendCount > index; index++) {
					String candidate = CharMapTypeList.nameCache[index];
					if (candidate.startsWith("*"))
						candidate = candidate.substring(1);
					candidate = SignlinkRequestSet.normalizeName((byte) -107, candidate);
					if (candidate != null && candidate.equals(cleaned)) {
						NameTableState.friendCount--;
						// Shifting each later entry down one keeps the six arrays aligned;
						// friendCount is lowered first so j + 1 stays below the old count.
						for (int j = index; NameTableState.friendCount > j; j++) {
							CharMapTypeList.nameCache[j] = CharMapTypeList.nameCache[j + 1];
							GeneralUtils.cachedNames[j] = GeneralUtils.cachedNames[j + 1];
							FriendWorldTable.friendWorlds[j] = FriendWorldTable.friendWorlds[j + 1];
							RegionLoader.names[j] = RegionLoader.names[j + 1];
							CacheSpriteLoader.friendRanks[j] = CacheSpriteLoader.friendRanks[j + 1];
							CacheableHashTable.friendFlags[j] = CacheableHashTable.friendFlags[1 + j];
						}
						FriendPacketStats.removeCount++;
						NameSanitizer.initFlag = Timer.timer;
						RenderCommand.sendPacket(1, AlignmentMode.REMOVE_FRIEND_PACKET);
						// The packet carries the star-stripped name, not the normalized one, after
						// a length byte.
						OutgoingBuffer.packet.writeByte((byte) -106, TextEncoding.getEncodedLength(name, salt ^ 0x8c98));
						OutgoingBuffer.packet.writeString(20, name);
						break;
					}
				}
			}
		}
	}

	public static void releaseResources(int type) {
		if (type == 1) {
			attachmentIds = null;
			graphics_toolkit = null;
		}
	}

	final static void triggerComponent(int componentId, int slot) {
		callCountTriggerComponent++;
		ComponentNode node = ComponentLookup.getComponent(slot, componentId, slot ^ 0x53a0d3e5);
		node.trigger(slot ^ 0xffffff99);
	}


	static int fontSetting;
}
