final class ActionSender {
	static int sendActionCalls;
	static int spare = 0;

	static final void sendAction(int action) {
		sendActionCalls++;
		OutgoingMessage entry = MessageFactory.obtain(15, 0, 1403048928);
		if (action != 31050)
			sendAction(-13);
		// For action 31050 this passes -32.
		entry.send(action - 31082);
	}

	static int processInterfaceSlotCalls;

	final static void processInterfaceSlot(int p1, int slot, byte p3) {
		processInterfaceSlotCalls++;
		// The slot is only applied once the group has loaded.
		if (TextureLayer.loadInterfaceGroup(p1, -256197904)) {
			RtInterface[] sls = FriendChatState.interfaceGroups[p1];
			ModelBuilder.applySlot(slot, sls, (byte) 0);
			if (p3 <= 38) {
				sendAction(26);
			}
		}
	}
}
