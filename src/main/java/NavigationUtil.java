/**
 * Per-frame helpers over shared client state: tickUpdate resets the sound queue, and
 * updateNavigation takes the first queued action. While a request is pending or a font slot is
 * active, it sets navigationState to 1 and records a menu entry as selectedAction; otherwise it
 * hands the entry's id and parameter to processMenuAction.
 */
final class NavigationUtil {
	static int loadCounter = 0;
	static int frameCounter;
	static SoundSlot[] soundSlots = new SoundSlot[1024];
	static int updateCounter;

	static final void tickUpdate(int dummy) {
		updateCounter++;
		if (dummy != -32219) {
			tickUpdate(104);
		}
		CharTables.soundQueue.reset(0);
	}

	static final void updateNavigation(int dummy) {
		frameCounter++;
		if (dummy != 1) {
			clearSoundSlots(false);
		}
		ActionEntry entry = (ActionEntry) ActionQueueHolder.actionQueue.removeFirst(0);
		boolean hasPending = ActionFlags.pendingRequest != null || FontSlot.activeCount > 0;
		if (hasPending) {
			DefinitionManager.navigationState = 1;
		}
		// The second menu entry replaces the first only when showNestedTarget is set,
		// isKeyPressed(50, 81) holds and more than two entries exist.
		if (MenuOptions.showNestedTarget && ClientRuntimeException.keyboard.isKeyPressed(50, 81) && MenuCounter.menuEntryCount > 2) {
			if (hasPending) {
				MenuState.selectedAction = (MenuEntry) MenuHolder.menuEntries.head.next.next;
			} else {
				GameCanvasController.processMenuAction(entry.getActionId(117), false, entry.getActionParam(-1), (MenuEntry) MenuHolder.menuEntries.head.next.next);
			}
		} else if (hasPending) {
			MenuState.selectedAction = (MenuEntry) MenuHolder.menuEntries.head.next;
		} else {
			GameCanvasController.processMenuAction(entry.getActionId(109), false, entry.getActionParam(-1), (MenuEntry) MenuHolder.menuEntries.head.next);
		}
	}

	public static void clearSoundSlots(boolean dummy) {
		if (!dummy) {
			soundSlots = null;
		}
		soundSlots = null;
	}

	static NpcNode[] npcNodeArray = new NpcNode[1024];
}
