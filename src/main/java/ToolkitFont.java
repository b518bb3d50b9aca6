/**
 * A font bound to one toolkit: its metrics, and the drawing of single glyphs that each
 * toolkit's font implements.
 */
abstract class ToolkitFont {
	Canvas2D canvas;
	RtFontMetrics metrics;

	ToolkitFont(Canvas2D canvas, RtFontMetrics metrics) {
		this.canvas = canvas;
		this.metrics = metrics;
	}

	/**
	 * Draws the glyph of c with its top left at (x, y) in the given colour.
	 */
	abstract void q(char c, int x, int y, int colour, boolean solid);

	/**
	 * Draws the glyph of c through the mask of state, offset by (xOffset, yOffset).
	 */
	abstract void drawGlyphMasked(char c, int x, int y, int colour, boolean solid, GameStateReset state, int xOffset, int yOffset);

	/**
	 * Draws text with its baseline at y starting at x, one glyph after another by the advances
	 * of the metrics; characters outside cp1252 are skipped. A shadow colour with a non-zero
	 * alpha is drawn first, one pixel down and right. yOffsets and xOffsets, when given, move
	 * each character by its own amount. Tags are read as the metrics measure them: <col=rrggbb>
	 * draws what follows in that colour until </col>, <lt>, <gt>, <nbsp>, <shy>, <times>,
	 * <euro>, <copy> and <reg> draw their character, and other tags draw nothing.
	 */
	final void drawString(String text, int x, int y, int colour, int shadow, int[] xOffsets, int[] yOffsets) {
		// Null text draws nothing.
		if (text == null)
			return;
		// q takes a glyph's top left, so the baseline is moved up by the ascent: baseline 20 with
		// ascent 12 gives top 8.
		int top = y - metrics.ascent;
		int shown = colour;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// A '<' with no later '>' is drawn as a plain character.
			int end = c == '<' ? text.indexOf('>', i) : -1;
			if (end != -1) {
				String tag = text.substring(i + 1, end);
				// Jumps past the tag so that none of its characters are drawn.
				i = end;
				if (tag.startsWith("col=")) {
					// The colour is hex without alpha: <col=ff0000> gives 0xff0000, and text that
					// is not hex throws NumberFormatException.
					shown = Integer.parseInt(tag.substring(4), 16);
					continue;
				}
				// </col> goes back to the colour passed in, not to a colour that an earlier tag
				// set.
				if (tag.equals("/col"))
					shown = colour;
				int entity = java.util.Arrays.asList(ENTITIES).indexOf(tag);
				if (entity == -1)
					continue;
				c = ENTITY_CHARS.charAt(entity);
			}
			// Characters above 255 draw nothing and do not move x.
			if (c > 255)
				continue;
			// Offsets are indexed by position in text, tags included, so each array must be as
			// long as the text.
			int dx = xOffsets == null ? 0 : xOffsets[i];
			int dy = yOffsets == null ? 0 : yOffsets[i];
			// A shadow is drawn only when its top byte is non-zero: 0x01000000 draws a black
			// shadow, while 0 draws none.
			if ((shadow >>> 24) != 0)
				q(c, x + dx + 1, top + dy + 1, shadow, true);
			q(c, x + dx, top + dy, shown, true);
			// The advance is taken from the character actually drawn, so an entity tag advances by
			// its character's width.
			x += metrics.getGlyphAdvance(c, 56);
		}
	}

	/** The tags that stand for a character, and their characters. */
	static final String[] ENTITIES = { "lt", "gt", "nbsp", "shy", "times", "euro", "copy", "reg" };
	/**
	 * Must match ENTITIES in order and length, because a tag's index in ENTITIES picks its
	 * character here.
	 */
	static final String ENTITY_CHARS = "<>\u00a0\u00ad\u00d7\u20ac\u00a9\u00ae";

	/**
	 * Plain text, centred on x.
	 */
	final void drawCentered(int colour, int y, String text, boolean solid, int x, int shadow) {
		// Starting half the measured width left of x centres the text: width 60 at x 100 starts at
		// 70.
		drawString(text, x - metrics.measureText(text, 105) / 2, y, colour, shadow, null, null);
	}

	/**
	 * Plain text, starting at x.
	 */
	final void drawRotated(int y, byte check, int shadow, int colour, String text, int x) {
		drawString(text, x, y, colour, shadow, null, null);
	}

	/**
	 * Text ending at x, with its baseline at y.
	 */
	final void drawStringRight(int y, int x, int check, int colour, String text, int shadow) {
		drawString(text, x - metrics.measureText(text, 105), y, colour, shadow, null, null);
	}

	/**
	 * Text centred on x whose characters move up and down in a wave that runs with cycle.
	 */
	final void drawRight(int x, int check, String text, int colour, int y, int cycle, int shadow) {
		if (text == null)
			return;
		int[] yOffsets = new int[text.length()];
		for (int i = 0; i < yOffsets.length; i++)
			yOffsets[i] = (int) (Math.sin(i / 2.0 + cycle / 5.0) * 5.0);
		drawString(text, x - metrics.measureText(text, 105) / 2, y, colour, shadow, null, yOffsets);
	}

	/**
	 * Text centred on x whose characters move along a wave in both directions.
	 */
	final void drawLeft(int colour, int shadow, int cycle, int y, byte check, String text, int x) {
		if (text == null)
			return;
		int[] xOffsets = new int[text.length()];
		int[] yOffsets = new int[text.length()];
		for (int i = 0; i < yOffsets.length; i++) {
			xOffsets[i] = (int) (Math.sin(i / 5.0 + cycle / 5.0) * 5.0);
			yOffsets[i] = (int) (Math.sin(i / 3.0 + cycle / 5.0) * 5.0);
		}
		drawString(text, x - metrics.measureText(text, 105) / 2, y, colour, shadow, xOffsets, yOffsets);
	}

	/**
	 * Text centred on x that shakes; the shaking fades out as elapsed (0 to 150) grows.
	 */
	final void drawWrapped(int elapsed, int x, int cycle, int y, int colour, int shadow, String text, int check) {
		if (text == null)
			return;
		// Example: elapsed 0 gives 7 pixels, elapsed 56 gives 0, and anything later is held at 0.
		double amplitude = 7.0 - elapsed / 8.0;
		if (amplitude < 0.0)
			amplitude = 0.0;
		int[] yOffsets = new int[text.length()];
		for (int i = 0; i < yOffsets.length; i++)
			yOffsets[i] = (int) (Math.sin(i / 1.5 + cycle) * amplitude);
		drawString(text, x - metrics.measureText(text, 105) / 2, y, colour, shadow, null, yOffsets);
	}

	/**
	 * Text starting at x with its baseline at y, for the menu tooltip; returns the width that
	 * the icons and effects add to the text's own, none here.
	 */
	final int drawWrapped(Sprite[] icons, int x, byte check, int y, int shadow, java.util.Random random, int[] effects, int colour, String text, int flags) {
		drawString(text, x, y, colour, shadow, null, null);
		return 0;
	}

	/**
	 * Text from the top left of a component's box, for the menu tooltip; bounds gets where it
	 * was drawn: x, y, width and height.
	 */
	final void drawInComponent(int x, byte check, int y, int flags, int shadow, java.util.Random random, int[] effects, int colour, int width, String text, int height, int lineSpacing, int lineHeight, Sprite[] icons, int[] bounds) {
		// y is the box's top, so the baseline is placed one ascent below it.
		drawString(text, x, y + metrics.ascent, colour, shadow, null, null);
		bounds[0] = x;
		bounds[1] = y;
		bounds[2] = metrics.measureText(text, 105);
		// The height is one line's ascent plus descent, however long the text is.
		bounds[3] = metrics.ascent + metrics.descent;
	}
}
