/**
 * Serves as the base for draw commands that carry a plane and an x/y offset, with three abstract
 * draw variants that each subclass implements by scaling its own fields against the sizes it is
 * given. Static helpers also handle client actions. sendPacket writes an opcode byte into the
 * shared outgoing buffer and, unless its first argument is 1, asks refreshToolbar to call the page
 * script, which happens only outside live mode. sendDialogueContinue appends two payload values
 * after its opcode, and interactWithPlayer either queues a spawn or refreshes the model found
 * under the player's index.
 */
abstract class RenderCommand {

	int plane;
	int offsetX;
	int offsetY;

	RenderCommand(int pagePitch, int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.plane = pagePitch;
	}

	abstract void drawFlipped(int screenWidth, int scaleX, int scaleY);

	abstract void drawScaled(int screenHeight, int screenWidth, boolean flag);

	abstract void drawRegion(int screenHeight, boolean orthogonal, int screenWidth);


	static LayerList layers;
	static int[] flagBits;
	static int unusedCount;
	static {
		layers = new LayerList();
		flagBits = new int[] { 1, 2, 4, 8 };
	}

	static int zeroCount;

	/**
	 * Acts only when value is 2. With no entry under player.index it queues a spawn at the first
	 * path point and height level; otherwise it refreshes the existing entry's model.
	 */
	static final void interactWithPlayer(PlayerEntity player, int value) {
		interactCount++;
		
		EntityAttachment locEntry = (EntityAttachment) ClientState.locEntries.get(-17305,
				player.index);
		
		if (value == 2) {
			if (locEntry == null) {
				SpawnManager.queueSpawn((byte) -95, player, 0, null, player.pathX[0], player.height_level, null, player.pathZ[0]);
			} else {
				locEntry.refreshLocModel(19486);
			}
		}
	}

	static int interactCount;

	static final void refreshToolbar(int check) {
		refreshCount++;
		if (ModeHolder.mode_where != ModeConstants.live) {
			
			if (check != 8) {
				sendPacket(-7, null);
			}
			
			try {
				JavaScriptInterface.call_js_method("tbrefresh", AppletHolder.applet, 21190);
			} catch (Throwable e) {
				/* ignore */
			}
		}
	}

	static int refreshCount;

	static final void sendDialogueContinue(int interfaceOrSlot, int check, int id) {
		if (check == 0) {
			continueCount++;
			sendPacket(1, EnumList.DIALOGUE_CONTINUE_PACKET);
			PendingState.pendingCount++;
			OutgoingBuffer.packet.writeShortLE128(id, true);
			OutgoingBuffer.packet.writeIntV2(true, interfaceOrSlot);
		}
	}

	static int continueCount;

	static int sendCount;

	static final void sendPacket(int i, OutgoingPacket out) {
		OutgoingBuffer.packet.writeByte2(out.getOpcode(i + 15632), (byte) 108);
		sendCount++;
		if (i != 1) {
			// Passing 8 keeps refreshToolbar from sending a packet of its own, so the two methods
			// cannot call each other in a loop.
			refreshToolbar(8);
		}
	}

	public static void releaseStatics(byte check) {
		layers = null;
		int ratio = 9 / ((27 - check) / 53);
		flagBits = null;
	}
}
