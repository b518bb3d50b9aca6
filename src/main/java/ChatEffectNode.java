/**
 * Chat-related static helpers sit beside a node type that carries text, colour, duration and
 * screen offsets. The helpers sort string keys together with a parallel short array, check a name
 * against two parallel ignore tables, and draw an interface group or mark redraw slots when the
 * group isn't loaded. They also test bit 2048 of a flag word and forward a message to the chat
 * history. Most static helpers bump their own call counter.
 */
final class ChatEffectNode extends EffectNode {

	String text;
	static boolean[] flagArray;
	int duration;
	int colour;
	int textX;
	int textY;
	int offsetY;
	int offsetX;
	static int drawMode;
	static int sortStringsCalls;
	static int isInIgnoreListCalls;
	static int addMessageCalls;
	static int isFlagSetCalls;
	static int drawPixelsCalls;

	static final void sortStrings(short[] sortable, boolean ascending,
			String[] keys) {
		// Sorts the whole key range, index 0 through length - 1, with sortable passed alongside;
		// an empty keys array gives the range 0 to -1.
		RenderCommandAffine.sortKeyed(ascending, keys, 0, -1 + keys.length, sortable);
		sortStringsCalls++;
	}

	static final boolean isInIgnoreList(boolean enabled, String name) {
		isInIgnoreListCalls++;
		if (name == null)
			return false;
		int position = 0;
		if(!enabled) {
			return false;
		}
		// Scans the first instanceCounter entries and matches case-insensitively against either
		// the stored name or the display name at the same index, so both arrays must hold at least
		// that many entries.
		for (; IgnoreListState.instanceCounter > position; position++) {
			if (name.equalsIgnoreCase(client.ignoreNames[position]))
				return true;
			if (name
					.equalsIgnoreCase(IgnoreDisplayData.displayNames[position]))
				return true;
		}
		return false;
	}

	static final void drawPixels(int target, int x, int y, int spriteID, int frame,
			int height, int opacity, int check, int depth) {
		drawPixelsCalls++;
		if (!TextureLayer.loadInterfaceGroup(spriteID, -256197904)) {
			// ~target == 0 only when target is -1, which flags all 100 redraw slots instead of
			// one.
			if (~target == 0) {
				for (int index = 0; index < 100; index++) 
					VisibilityHolder.redrawFlags[index] = true;
				return;
			}
			VisibilityHolder.redrawFlags[target] = true;
		} else {
			// An override component set for the group takes precedence over the loaded group's own
			// components.
			if (ClientLists.overrideComponents[spriteID] != null) {
				ComponentRenderer.drawComponents(ClientLists.overrideComponents[spriteID],
						depth, frame, opacity, -1, x, target, y, height, (byte) -107);
			} else {
				ComponentRenderer.drawComponents(FriendChatState.interfaceGroups[spriteID],
						depth, frame, opacity, -1, x, target, y, height, (byte) -120);
			}
			if(check != -18420) {
				drawMode = 77;
			}
		}
	}

	static final boolean isFlagSet(int flags, int normalState, byte check) {
		if(check < 107) {
			drawPixels(-104, 77, 22, -39, 32, 98, -19, -21, 5);
		}
		isFlagSetCalls += 1;
		// Only bit 2048 decides the result; e.g. flags 2049 gives true and 2047 gives false.
		if ((flags & 2048) == 0)
			return false;
		return true;
	}

	public static void clearStatics(int clear) {
		if(clear != -25176) {
			flagArray = null;
		}
		flagArray = null;
	}

	static final void add_message(String text, String name, int value,
			String title, int secondPosition, String player_display_name,
			int modIcon) {
		addMessageCalls++;

		// The arguments are reordered for ChatHistory.addMessage, with null passed in the sixth
		// position.
		ChatHistory.addMessage(title, player_display_name, name
				, secondPosition, -109, null, text
				, value, modIcon);
	}

	public ChatEffectNode() {}
}
