/**
 * A cache node pairing a string and a short with its creation time in seconds. Its statics test
 * whether a char is printable and draw overlays for a list of map elements, adding a tooltip when
 * an overlay draw reports true.
 */
final class TimedStringEntry extends CacheNode {

	/**
	 * The milliseconds from TileChecker.getTime are divided down to whole seconds at construction.
	 */
	int createdSeconds = (int) (TileChecker.getTime(-114) / 1000L);
	short shortValue;
	String stringValue;
	static int instanceCounter = 0;

	TimedStringEntry(String str, int i) {
		shortValue = (short) i;
		stringValue = str;
	}

	public static void clearCaches2(byte i) {
		scaleTableArray = null;
		int unused = -34 % ((i - 9) / 46);
		spriteArray = null;
	}

	// Printable ASCII, Latin-1 and a few Windows-1252 extras.
	static final boolean isPrintableChar(char ch, byte b) {
		if (b != -43)
			setFlagValue(true);
		printableCheckCount++;
		// The ranges are inclusive. Code points 127 to 159, and everything above 255 except the
		// five listed ones, return false.
		if (ch >= 32 && ch <= 126)
			return true;
		if (ch >= 160 && ch <= 255)
			return true;
		if (ch == 8364 || ch == 338 || ch == 8212 || ch == 339 || ch == 376)
			return true;
		return false;
	}

	static int printableCheckCount;

	static final void processEntries(Canvas2D toolkit, byte b, NodeList c, int xOffset, int yOffset) {
		// The list is cleared even when tooltips are disabled and the walk is skipped.
		OverlayRegistry.boundsList.clear((byte) 116);
		processCallCount++;
		if (b > -35)
			spriteArray = null;
		if (TooltipRenderer.disabled)
			return;
		MapElement entry = (MapElement) c.getFirst((byte) -25);

		while (entry != null) {
			DefinitionEntry sign = MapElementTypes.mapElementTypeList.getEntry((byte) 121, entry.definitionId);
			if (MenuEntry.canTarget(sign, (byte) 101)) {
				boolean flag = StartupLoader.drawOverlayIfVisible(toolkit, -30771, xOffset, yOffset, sign,
						entry);
				if (flag)
					GlCubeTexture.drawTooltip(-124, toolkit, entry, sign);
			}
			entry = (MapElement) c.getNext(0);
		}

	}

	static int processCallCount;

	static final void setFlagValue(boolean value) {
		SettingFlags.enabled = value;
		flagCallCount++;
	}

	static int flagCallCount;
	static Sprite[] spriteArray;
	static ScaleTable[] scaleTableArray;
}
