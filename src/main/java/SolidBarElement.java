/**
 * Draws a loading bar from plain rectangles, using the SolidLoadingBar's fillColor and
 * borderColor, so there is nothing to fetch and isLoaded checks no cache. draw splits the bar's
 * width at scalePercent and drawOutline frames it. The class also holds two static helpers: a byte
 * encoder for strings and a signlink query that turns an int array into DisplayManager entries.
 */
final class SolidBarElement extends ComponentIndexHolder {
	static int fillDrawCount;
	public static void clearBarSprites(int i) {
	if (i == -24199) effectNodes = null;
	}
	static EffectNodeSub3[] effectNodes;
	// Writes text into buffer as UTF-8 starting at offset; returns the number of bytes written
	static final int encodeUtf8(String text, byte[] buffer, boolean debug, int offset) {
	encodeCount++;
	int length = text.length();
	int pos = offset;
	if (!debug) unusedCounter = -17;
	for (int index = 0; length > index; index++) {
	int ch = text.charAt(index);
	// Chars up to 127 take one byte, 128 to 2047 two, and above 2047 three; for example, 'é' (233)
	// takes two and '€' (8364) three, so buffer needs room for up to 3 × length bytes past offset.
	if (ch <= 127) buffer[pos++] = (byte) ch;
 else if (ch > 2047) {
	        buffer[pos++] = (byte) (BitMaskOps.combine(919972, ch) >> 12);
	        buffer[pos++] = (byte) BitMaskOps.combine(128, BitMaskHelper.mask(63, ch >> 6));
                buffer[pos++] = (byte) BitMaskOps.combine(BitMaskHelper.mask(ch, 63), 128);
            } else {
	        buffer[pos++] = (byte) BitMaskOps.combine(192, ch >> 6);
	        buffer[pos++] = (byte) BitMaskOps.combine(BitMaskHelper.mask(ch, 63), 128);
	    }
	}
	// pos minus offset is the byte count: "aé" written at offset 10 ends at pos 13 and returns 3.
	return -offset + pos;
	}
	// Each entry is built from four consecutive ints of the signlink result
	static final DisplayManager[] fetchEntries(boolean flag, SignLink signLink) {
	requestCount++;
	if (!signLink.isAvailable(5631)) return new DisplayManager[0];
	SignlinkRequest request = signLink.submitRequest(30795);
	while (request.status == 0) IntegerNode.sleep(29, 10L);
	if (request.status == 2) return new DisplayManager[0];
	int[] data = (int[]) request.result;
	// Four ints make one entry and any remainder is dropped, so 10 ints give 2 entries and the
	// last 2 ints are ignored.
	DisplayManager[] displays = new DisplayManager[data.length >> 2];
	if (!flag) unusedCounter = -72;
	for (int index = 0; displays.length > index; index++) {
	DisplayManager display = new DisplayManager();
	displays[index] = display;
	display.width = data[index << 2];
	display.height = data[1 + (index << 2)];
	display.bitDepth = data[2 + (index << 2)];
	display.refreshRate = data[(index << 2) + 3];
	}
	return displays;
	}
	SolidBarElement(SolidLoadingBar component) {
	super(component);
	}
	@Override
	public final boolean isLoaded(byte token) {
	if (token < 18) load(69)  ;
	readyCount++;
	return true;
	}
	@Override
	public final void load(int step) {
	loadCount++;
	int unused = 9 / ((step - 41) / 54);
	}
	static int drawCount;
	@Override
	final void draw(int x, int y, boolean force, byte token) {
	if (token != -68) clearBarSprites(28)  ;
	drawCount++;
	// Example: width 150 at 40 percent gives 60 in fillColor and the remaining 90 in colour 0;
	// both rectangles start 2 below y and are 2 shorter than the component.
	int scaledWidth = component.width * ClientCursor.scalePercent / 100;
	GraphicsToolkit.graphics_toolkit.C(x, y + 2, scaledWidth, component.height - 2, ((SolidLoadingBar) component).fillColor, 0);
	GraphicsToolkit.graphics_toolkit.C(x - -scaledWidth, y + 2, -scaledWidth + component.width, component.height - 2, 0, 0);
	}
	@Override
	final void drawOutline(int y, int x, boolean force, int token) {
	// The outer rectangle in borderColor extends 2 past the bar on the left and right and 2 below
	// it; the inner rectangle in colour 0 is inset from it by 1 on every side.
	GraphicsToolkit.graphics_toolkit.drawRect(x + -2, y, component.width + 4, 2 + component.height, ((SolidLoadingBar) component).borderColor, 0);
	if (token != 63) encodeUtf8(null, null, false, 21);
	fillDrawCount++;
	GraphicsToolkit.graphics_toolkit.drawRect(x - 1, 1 + y, component.width - -2, component.height, 0, 0);
	}
	static int readyCount;
	static int encodeCount;
	static int unusedCounter = 0;
	static int requestCount;
	static int loadCount;
}
