/**
 * Holds one menu entry: its label, target text, action id, slot, widget id, index, time, priority
 * and two flags, all set once by the constructor. It also carries a static check that decides
 * whether a definition entry can be targeted, and shared static packet and alignment objects.
 */
final class MenuEntry extends CacheNode {
	int priority;
	static int checkCount2;
	long time;
	int targetWidgetId;
	int actionId;

	static IncomingPacket ANIMATION_ON_ICOMPONENT = new IncomingPacket(90, 8);
	int targetSlot;
	boolean flagged;
	String target_text;

	static AlignmentMode alignmentMode = new AlignmentMode();
	int targetIndex;
	String label;
	boolean enabled;

	/**
	 * Counts every call, including rejected ones. Returns true only when the entry exists, the
	 * byte is 101, the entry is active and usable, and neither lookup table already holds its
	 * primary or secondary id.
	 */
	static final boolean canTarget(DefinitionEntry entry, byte causesObsLint) {
		checkCount2++;
		if (entry == null)
			return false;
		if (causesObsLint != 101)
			return false;
		if (!entry.active)
			return false;
		if (!entry.isUsable(-1, GameInfo.game))
			return false;

		if (PrimaryLookup.table.get(-17305, entry.primaryId) != null)
			return false;

		if (Canvas2D.lookupTable.get(-17305, entry.secondaryId) != null)
			return false;

		return true;
	}

	
	
	public static void resetStatics(int code) {
		alignmentMode = null;
		
		if(code != 90) {
			resetStatics(-18);
		}
		
		ANIMATION_ON_ICOMPONENT = null;
	}

	MenuEntry(String label,String targetText, int actionId,int targetSlot,int targetWidgetId, long time, int priority,int targetIndex, boolean enabled, boolean flagged) {
		this.priority = priority;
		this.flagged = flagged;
		this.label = label;
		this.enabled = enabled;
		this.time = time;
		this.targetSlot = targetSlot;
		this.targetIndex = targetIndex;
		this.actionId = actionId;
		this.targetWidgetId = targetWidgetId;
		this.target_text = targetText;
	}

}
