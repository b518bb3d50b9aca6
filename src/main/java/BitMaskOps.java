/**
 * Bit helpers that set mask bits, the lookup of an interface component by its packed id, and the
 * component the viewport is drawn in.
 */
final class BitMaskOps {
	static RtInterface viewInterface;

	static final int combine(int a, int b) {
		return a | b;
	}

	static final int setMaskBits(int value, int bits) {
		return value | bits;
	}

	/**
	 * The component with packed id (group in the high 16 bits, child in the low 16), or null while
	 * its group is not loaded.
	 */
	static final RtInterface getInterface(int id, int check) {
		int group = id >> 16;
		int child = id & 0xffff;
		if(FriendChatState.interfaceGroups == null || FriendChatState.interfaceGroups[group] == null) return null;
		return FriendChatState.interfaceGroups[group][child];
	}
}
