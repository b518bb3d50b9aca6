/**
 * Renders a loading bar built from six sprites read from a Js5 archive: two end caps, a top and a
 * bottom edge, a fill and a fill overlay. isLoaded reports whether all six files are cached, load
 * decodes them into the sprite fields, drawOutline paints the caps and edges, and draw paints the
 * interior split at the current scalePercent. load must run before either draw method, since every
 * sprite field stays null until then. lastScale holds the percentage last painted, so draw can
 * skip repeated frames.
 */
final class SixSpriteBarElement extends ComponentIndexHolder {
	static int drawCount;
	private Sprite fillSprite;
	private Sprite topSprite;
	private Sprite leftCapSprite;
	private Js5 archive;
	private int lastScale;
	private Sprite bottomSprite;
	private Sprite rightCapSprite;
	static IncomingPacket SEND_PRIVATE_MESSAGE_PACKET = new IncomingPacket(2, -1);
	private Sprite fillOverlaySprite;
	static final void queueCommand(int tag, int value, int type, int first, int second) {
	if (tag != 218) checkLoginStep(70)  ;
	commandCount++;
	// Builds a command of kind 8 keyed by type, activates it, then stores value, first and second
	// in param0, param1 and param2.
	CommandNode node = CommandQueue.createCommand(8, type, 1403048928);
	node.activate(true);
	node.param1 = first;
	node.param2 = second;
	node.param0 = value;
	}
	public static void clearStatics(int i) {
	spriteArray = null;
	if (i == -19334) {
	SEND_PRIVATE_MESSAGE_PACKET = null;
	validSlots = null;
	}
	}
	@Override
	final void drawOutline(int y, int x, boolean force, int token) {
	if (token == 63) {
	outlineCount++;
	if (force) {
	// clip is passed to A first, and its four entries are handed to ca as the last step, after the
	// intermediate ca calls below.
	int[] clip = new int[4];
	GraphicsToolkit.graphics_toolkit.A(clip);
	GraphicsToolkit.graphics_toolkit.ca(x, y, component.width - -x, y + component.height);
	int leftCapWidth = leftCapSprite.QA();
	int leftCapHeight = leftCapSprite.b();
	int rightCapWidth = rightCapSprite.QA();
	int rightCapHeight = rightCapSprite.b();
	// The left cap sits at x and is centred vertically at y + (height - capHeight) / 2; for
	// example, height 20 and cap height 12 give y + 4.
	leftCapSprite.draw(x, y - (-component.height + leftCapHeight) / 2);
	// The right cap's x is x + width - rightCapWidth, so its right edge meets the component's
	// right edge; it is centred vertically the same way.
	rightCapSprite.draw(x - (-component.width + rightCapWidth), y - -((-rightCapHeight + component.height) / 2));
	GraphicsToolkit.graphics_toolkit.ca(x, y, x + component.width, y + topSprite.b());
	// The top and bottom edges span only the gap between the caps, width - leftCapWidth -
	// rightCapWidth, starting at x + leftCapWidth; width 200 with caps of 10 and 12 gives 178.
	topSprite.drawScaled(leftCapWidth + x, y, -rightCapWidth + component.width - leftCapWidth, component.height);
	int bottomHeight = bottomSprite.b();
	// This ca region covers the last bottomHeight rows of the component, from y + height -
	// bottomHeight to y + height.
	GraphicsToolkit.graphics_toolkit.ca(x, y + component.height - bottomHeight, x - -component.width, component.height + y);
	bottomSprite.drawScaled(leftCapWidth + x, component.height + y - bottomHeight, -rightCapWidth + component.width - leftCapWidth, component.height);
	GraphicsToolkit.graphics_toolkit.ca(clip[0], clip[1], clip[2], clip[3]);
	} }
	}
	static int isLoadedCount;
	@Override
	public final void load(int step) {
	loadCount++;
	SixSpriteLoadingBar sub = (SixSpriteLoadingBar) component;
	fillSprite = SpriteCodec.decode(archive.getFile(sub.fillSpriteId, (byte) -53), true);
	fillOverlaySprite = SpriteCodec.decode(archive.getFile(sub.fillOverlaySpriteId, (byte) -53), true);
	leftCapSprite = SpriteCodec.decode(archive.getFile(sub.leftCapSpriteId, (byte) -53), true);
	rightCapSprite = SpriteCodec.decode(archive.getFile(sub.rightCapSpriteId, (byte) -53), true);
	int unused = 124 % ((step - 41) / 54);
	topSprite = SpriteCodec.decode(archive.getFile(sub.topSpriteId, (byte) -53), true);
	bottomSprite = SpriteCodec.decode(archive.getFile(sub.bottomSpriteId, (byte) -53), true);
	}
	static int checkCount;
	static int commandCount;
	static int unusedCounter;
	@Override
	final void draw(int x, int y, boolean force, byte token) {
	// Repaints only when forced or when scalePercent differs from the value painted last;
	// lastScale is updated first, so a later call at the same percentage skips this block.
	if (force || ClientCursor.scalePercent != lastScale) {
	lastScale = ClientCursor.scalePercent;
	// The content rectangle is inset by leftCapSprite.QA() on the left, rightCapSprite.QA() on the
	// right, topSprite.b() at the top and bottomSprite.b() at the bottom.
	int contentLeft = x + leftCapSprite.QA();
	int contentRight = x - (-component.width + rightCapSprite.QA());
	int contentTop = y + topSprite.b();
	int contentBottom = component.height + y - bottomSprite.b();
	int contentWidth = contentRight - contentLeft;
	int contentHeight = contentBottom - contentTop;
	// Example: contentWidth 200 at 45 percent gives 90; the division truncates, and 0 or 100 put
	// the split at either end.
	int scaledWidth = ClientCursor.scalePercent * contentWidth / 100;
	int[] clip = new int[4];
	GraphicsToolkit.graphics_toolkit.A(clip);
	// Both sprites are drawn over the whole content rectangle; the ca regions set before each draw
	// divide it at contentLeft + scaledWidth, with the fill on the left and the fill overlay on
	// the right.
	GraphicsToolkit.graphics_toolkit.ca(contentLeft, contentTop, contentLeft + scaledWidth, contentBottom);
	fillSprite.drawScaled(contentLeft, contentTop, contentWidth, contentHeight);
	GraphicsToolkit.graphics_toolkit.ca(contentLeft - -scaledWidth, contentTop, contentRight, contentBottom);
	fillOverlaySprite.drawScaled(contentLeft, contentTop, contentWidth, contentHeight);
	GraphicsToolkit.graphics_toolkit.ca(clip[0], clip[1], clip[2], clip[3]);
	}
	if (token != -68) draw(74, -36, false, (byte) -58)  ;
	drawCount++;
	}
	static int loadCount;
	@Override
	public final boolean isLoaded(byte token) {
	isLoadedCount++;
	SixSpriteLoadingBar sub = (SixSpriteLoadingBar) component;
	// The checks stop at the first uncached file, so true is reached only when all six ids are
	// cached.
	if (!archive.is_file_cached(-20, sub.fillSpriteId)) return false;
	if (!archive.is_file_cached(-45, sub.fillOverlaySpriteId)) return false;
	if (!archive.is_file_cached(-77, sub.leftCapSpriteId)) return false;
	if (!archive.is_file_cached(-57, sub.rightCapSpriteId)) return false;
	if (!archive.is_file_cached(-84, sub.topSpriteId)) return false;
	if (!archive.is_file_cached(112, sub.bottomSpriteId)) return false;
	if (token < 18) rightCapSprite = null  ;
	return true;
	}
	SixSpriteBarElement(Js5 archive, SixSpriteLoadingBar component) {
	super(component);
	this.archive = archive;
	}
	static Sprite[] spriteArray;
	static int outlineCount;
	static boolean unusedFlag = false;
	static boolean is_members_1 = false;
	static final void checkLoginStep(int step) {
	checkCount++;
	// ~x equals -x - 1, so this matches when loginStep is -(step + 1); for step 70, a loginStep of
	// -71 becomes 7.
	if (~RegionLoader.loginStep == step) RegionLoader.loginStep = 7;
	}
	static boolean[][] validSlots;
	static {
	// 15 rows of 13 flags each; rows 0 and 13 are all true, and rows 12 and 14 are all false.
	validSlots = new boolean[][] { { true, true, true, true, true, true, true, true, true, true, true, true, true }, { true, true, true, false, false, false, true, true, false, false, false, false, true }, { true, false, false, false, false, true, true, true, false, false, false, false, false }, { false, false, true, true, true, true, false, false, false, false, false, false, false }, { true, true, true, true, true, true, false, false, false, false, false, false, false }, { true, true, true, false, false, true, true, true, false, false, false, false, false }, { true, true, false, false, false, true, true, true, false, false, false, false, true }, { true, true, false, false, false, false, false, true, false, false, false, false, false }, { false, true, true, true, true, true, true, true, false, false, false, false, false }, { true, false, false, false, true, true, true, true, true, true, false, false, false }, { true, true, true, true, true, false, false, false, true, true, false, false, false }, { true, true, true, false, false, false, false, false, false, false, true, true, false }, { false, false, false, false, false, false, false, false, false, false, false, false, false }, { true, true, true, true, true, true, true, true, true, true, true, true, true }, { false, false, false, false, false, false, false, false, false, false, false, false, false } };
	}
}
