/**
 * Decodes a small opcode-terminated record into a character and an enabled flag, and hosts static
 * helpers that draw the cursor at the current pointer position and check whether a name is a
 * friend or the local player. decode reads opcodes until it reaches a zero and hands each one to
 * decodeField. enabled starts at 1 and is cleared by opcode 2.
 */
final class ChatMenuState {

	char decodedChar;
	static short shortValue = 1;
	int enabled;
	static float floatValue;
	static int updateCursorCalls;
	static int decodeFieldCalls;
	static int decodeCalls;
	static int isFriendCalls;

	static final void updateCursor(int check) {
		updateCursorCalls++;
		// Nothing is drawn while emptyIndex is -1; a queued pointer event's coordinates replace
		// the polled mouse position.
		if (RefreshCounter.emptyIndex != -1) {
			int mouseX = MouseInput.mouse_listener.get_mouse_x((byte) -128);
			int mouseY = MouseInput.mouse_listener.get_mouse_y(74);
			PointerEvent event
			= ((PointerEvent) PointerEvents.queue.peek((byte) -25));
			if (check <= -113) {
				if (event != null) {
					mouseX = event.getX(-1);
					mouseY = event.getY(111);
				}
				CursorRenderer.draw(0,0,0,0, RefreshCounter.emptyIndex, FileOnDisk.canvasHeight, mouseY, false, ViewportSize.width, mouseX);
				if(TerrainRenderer.interfaceRef != null) {
					CursorOverlay.draw(mouseX, mouseY, 108);
				}
			}
		}
	}

	/**
	 * Opcode 1 reads one byte and converts it through decodeCp1252; opcode 2 sets enabled to 0
	 * without reading; any other opcode consumes no bytes.
	 */
	private final void decodeField(Packet buffer, int x, byte check) {
		if (x == 1)
			decodedChar = GameSettings.decodeCp1252(buffer
					.readByte(-813976688), true);
		else if (x == 2)
			enabled = 0;
		decodeFieldCalls++;
		if(check <= 72) {
			decodedChar = 80;
		}
	}

	final void decode(Packet buffer, int check) {
		if(check != -1) {
			ChatMenuState.shortValue = 88;
		}
		decodeCalls++;
		for (;;) {
			int opCode = buffer.readUByte(check + 83);
			if (opCode == 0)
				break;
			decodeField(buffer, opCode, (byte) 84);
		}
	}

	static final boolean isFriend(String name, byte check) {
		isFriendCalls++;
		if (name == null)
			return false;
		// Compares case-insensitively against the first friendCount cached names, then against the
		// local player's display name.
		for (int position = 0; position < NameTableState.friendCount; position++) {
			if (name.equalsIgnoreCase(CharMapTypeList.nameCache[position]))
				return true;
		}
		int test = 60 / (-check / 45);
		if (name.equalsIgnoreCase(NpcAnimator.selfPlayer.displayName))
			return true;
		return false;
	}

	public ChatMenuState() {
		enabled = 1;
	}

}
