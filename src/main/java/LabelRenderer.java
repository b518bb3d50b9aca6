/**
 * A hint label shown above an NPC (type 1), a player (type 10) or, for type 2, at the world
 * point x, y (fine units) on level z, radius units above the ground, with its sprite; also the master index of the update server and the drawing of world map element text.
 */
final class LabelRenderer {
	int type;
	int targetIndex;
	int spriteId;
	int x;
	int y;
	int z;
	int radius;
	/**
	 * Shared master index loader; null until assigned.
	 */
	static MasterIndexLoader masterIndex;

	/**
	 * Draws the element's text lines centred on its screen position, from textY down, one line
	 * height apart. Every line but the last ends in a 4-character line break that is not drawn.
	 */
	static final void drawLabel(int check, int lineCount, int textY, FontEntry font, MapElement placement, DefinitionEntry overlay, int maxWidth, Canvas2D toolkit) {
		int lineHeight = font.getLineHeight();
		for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
			String line = LineBuffer.lines[lineIndex];
			if (lineIndex < lineCount - 1)
				line = line.substring(0, line.length() - 4);
			// Line i sits i+1 line heights below textY: height 12 and textY 100 put lines at 112,
			// 124.
			int y = textY + lineHeight * (lineIndex + 1);
			font.drawCentered(toolkit, line, placement.screenX, y, overlay.textColour, true);
		}
	}
}
