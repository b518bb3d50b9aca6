/**
 * The right-click menu on the canvas: its entries (MenuHolder.menuEntries) one a line, each its
 * label and its target text, in a box placed where it was opened.
 */
final class MenuRenderer {
	static int x;
	static int y;
	static int width;
	static int height;
	/** The height of a line, and the margin round the lines. */
	static final int LINE = 15;
	static final int MARGIN = 3;

	/**
	 * Opens the menu under (mouseX, mouseY), as wide as its widest line and kept inside the canvas.
	 */
	static final void open(int mouseX, int mouseY) {
		RtFontMetrics metrics = FontRegistry.getFont((byte) 0, 1).metrics;
		width = 0;
		for (MenuEntry entry = (MenuEntry) MenuHolder.menuEntries.first((byte) -25); entry != null; entry = (MenuEntry) MenuHolder.menuEntries.next(0))
			width = Math.max(width, metrics.measureString((byte) -11, text(entry), null));
		width += 2 * MARGIN;
		height = MenuCounter.menuEntryCount * LINE + 2 * MARGIN;
		// The menu is centred on the mouse, then pushed inside, and one wider than the viewport
		// starts at 0. With mouseX 10 and width 100, x is -40, then 0.
		x = Math.max(0, Math.min(mouseX - width / 2, ViewportSize.width - width));
		y = Math.max(0, Math.min(mouseY, FileOnDisk.canvasHeight - height));
		PixelFormat.menu_open = true;
	}

	/**
	 * The entry on the line at (mouseX, mouseY), or null outside the lines.
	 */
	static final MenuEntry entryAt(int mouseX, int mouseY) {
		// Clicks below the last line walk off the list and give null, so no bottom test is needed.
		if (mouseX < x || mouseX >= x + width || mouseY < y + MARGIN)
			return null;
		// With y 100, mouseY 120 gives (120 - 103) / 15 = 1, the second entry.
		int line = (mouseY - y - MARGIN) / LINE;
		MenuEntry entry = (MenuEntry) MenuHolder.menuEntries.first((byte) -25);
		for (; entry != null && line > 0; line--)
			entry = (MenuEntry) MenuHolder.menuEntries.next(0);
		return entry;
	}

	/**
	 * Draws the open menu: a filled, framed box, and in it each entry's line.
	 */
	static final void showMenu(Canvas2D canvas, byte check) {
		ToolkitFont font = FontRegistry.getFont((byte) 0, 1).font;
		canvas.C(x, y, width, height, 0x5d5447, 0);
		canvas.drawRect(x, y, width, height, 0, 0);
		int line = 0;
		// Adding the ascent moves the baseline down, so the text sits inside its line.
		for (MenuEntry entry = (MenuEntry) MenuHolder.menuEntries.first((byte) -25); entry != null; entry = (MenuEntry) MenuHolder.menuEntries.next(0))
			font.drawString(text(entry), x + MARGIN, y + MARGIN + LINE * line++ + font.metrics.ascent, 0xffffff, 0, null, null);
	}

	/** An entry's line: its label, then its target text. */
	static final String text(MenuEntry entry) {
		// Without target text the line is the label alone, with no trailing space.
		return entry.target_text.length() == 0 ? entry.label : entry.label + " " + entry.target_text;
	}
}
