/**
 * The font of the separate item icon canvas, and the number of font loads in progress.
 */
class FontSlot {
	static ToolkitFont font;
	static int activeCount;
}
