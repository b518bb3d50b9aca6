/**
 * Adds entries to the right-click menu.
 */
final class MenuList {

	/**
	 * Adds an entry at the front of the menu: the option label over its target text, with the
	 * action's opcode, the id of what it acts on and the cursor shown over it. The entry added
	 * last is shown first and is the one a left press runs (MenuHolder.menuEntries.head.next).
	 */
	static final void addEntry(String targetText, int priority, int opcode, int widgetId, int targetIndex, long id, int cursor, boolean enabled, String label, byte check, boolean flagged) {
		MenuEntry entry = new MenuEntry(label, targetText, cursor, opcode, widgetId, id, priority, targetIndex, enabled, flagged);
		entry.value = id;
		MenuHolder.menuEntries.addFirst(entry);
		MenuCounter.menuEntryCount++;
	}
}
