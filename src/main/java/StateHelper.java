/**
 * Keeps a public-message packet descriptor, a 100-entry string array and a 13-entry int buffer
 * created at class load, and unloads interface groups.
 */
final class StateHelper {

	static IncomingPacket MESSAGE_PUBLIC;
	static int[] intBuffer;
	static boolean clearFlag;
	static String[] strings;
	static int resetSlotCalls;

	public static void clearStatics(int mode) {
		MESSAGE_PUBLIC = null;
		strings = null;
		if(mode == 0) {
			intBuffer = null;
		}
	}

	static final void resetSlot(int slot, int check) {
		if(check != -18954) {
			intBuffer = null;
		}
		resetSlotCalls++;
		// ~slot != 0 excludes slot -1. A loaded group is unloaded from the archive, and its group,
		// override and loaded entries are all cleared so later lookups treat it as absent.
		if (~slot != 0 && InterfaceLoadState.loadedGroups[slot]) {
			InterfaceLoader.archive3.unloadGroup(slot, check + 19024);
			FriendChatState.interfaceGroups[slot] = null;
			ClientLists.overrideComponents[slot] = null;
			InterfaceLoadState.loadedGroups[slot] = false;
		}
	}

	static {
		StateHelper.MESSAGE_PUBLIC = new IncomingPacket(29, -1);
		StateHelper.strings = new String[100];
		StateHelper.intBuffer = new int[13];
		StateHelper.clearFlag = false;
	}
}
