/**
 * Draws a loading bar from a single sprite stored in a Js5 archive under the SpriteLoadingBar's
 * fileId. isLoaded asks whether that file is cached, load decodes it into sprite, and draw paints
 * it, which needs load to have run first because sprite is null until then. drawOutline frames the
 * bar with two rectangles. Static helpers create a server connection by reflection, queue a widget
 * command and rescale tile-object offsets.
 */
final class SpriteBarElement extends ComponentIndexHolder {
	static int spareCounter = 0;
	private Js5 archive;
	private Sprite sprite;
	/**
	 * Instantiates Class31_Sub2 by reflection. Any Throwable while loading or creating it falls
	 * back to DirectServerConnection, and host and port are set on whichever one is returned.
	 */
	static final ServerConnection createImplementation(String name, int variant, int port) {
	createCount++;
	ServerConnection connection;
	try {
	connection = (ServerConnection) Class.forName("Class31_Sub2").newInstance();
	if (variant != 100) ready = false  ;
	} catch (Throwable e) { connection = new DirectServerConnection(); }
	connection.port = port;
	connection.host = name;
	return connection;
	}
	static int createCount;
	@Override
	final void drawOutline(int y, int x, boolean force, int token) {
	outlineCount++;
	GraphicsToolkit.graphics_toolkit.drawRect(x + -2, y, 4 + component.width, 2 + component.height, ((SpriteLoadingBar) component).borderColor, 0);
	GraphicsToolkit.graphics_toolkit.drawRect(x + -1, y + 1, component.width + 2, component.height, 0, 0);
	if (token != 63) resampler = null  ;
	}
	static int loadCount;
	static CacheSub1[] cacheSub1Array = new CacheSub1[0];
	public static void clearStatics(int i) {
	incomingPacket = null;
	if (i == 3719) {
	resampler = null;
	cacheSub1Array = null;
	}
	}
	static final void queueWidgetPacket(int widgetId, int step) {
	packetCount++;
	// Creates a command of kind 7 keyed by widgetId and submits it at once, setting no params.
	CommandNode node = CommandQueue.createCommand(7, widgetId, 1403048928);
	node.submit(-66);
	int unused = -69 % ((step - 35) / 60);
	}
	static IncomingPacket incomingPacket;
	static int outlineCount;
	@Override
	final void draw(int x, int y, boolean force, byte token) {
	drawCount++;
	// Repaints only when forced or when scalePercent has changed since the last paint, which each
	// instance records in lastScale.
	if (force || lastScale != ClientCursor.scalePercent) {
	lastScale = ClientCursor.scalePercent;
	int scaledWidth = component.width * ClientCursor.scalePercent / 100;
	int[] clip = new int[4];
	GraphicsToolkit.graphics_toolkit.A(clip);
	// The sprite is drawn at full component size, while the ca region set before it ends at x +
	// scaledWidth and starts 2 below y; width 120 at 25 percent gives x + 30.
	GraphicsToolkit.graphics_toolkit.ca(x, 2 + y, x - -scaledWidth, component.height + y);
	sprite.drawScaled(x, y + 2, component.width, component.height);
	GraphicsToolkit.graphics_toolkit.ca(clip[0], clip[1], clip[2], clip[3]);
	}
	if (token != -68) scaleTileObjects(-37, 31, -52, -18);
	}
	static int drawCount;
	@Override
	public final boolean isLoaded(byte token) {
	isLoadedCount++;
	if (token <= 18) return false;
	return archive.is_file_cached(-80, ((SpriteLoadingBar) component).fileId);
	}
	private int lastScale;
	static int isLoadedCount;
	static final void scaleTileObjects(int plane, int x, int y, int scale) {
	// Indexed [plane][x][y]; an empty tile changes nothing, and each of the two objects is
	// rescaled only when present.
	ViewportOffset viewportOffset = TileGrid.tiles[plane][x][y];
	if (viewportOffset != null) {
	PositionedEntity primary = viewportOffset.tileObject;
	PositionedEntity secondary = viewportOffset.secondaryTileObject;
	if (primary != null) {
	// Shift binds more loosely than minus, so the divisor is 16 << (tileShift - 7); with tileShift
	// 9 it is 64, and an offset of 128 at scale 32 becomes 64, truncating toward zero.
	primary.drawOffsetX = primary.drawOffsetX * scale / (16 << TileShiftHolder.tileShift - 7);
	primary.drawOffsetZ = primary.drawOffsetZ * scale / (16 << TileShiftHolder.tileShift - 7);
	}
	if (secondary != null) {
	secondary.drawOffsetX = secondary.drawOffsetX * scale / (16 << TileShiftHolder.tileShift - 7);
	secondary.drawOffsetZ = secondary.drawOffsetZ * scale / (16 << TileShiftHolder.tileShift - 7);
	} } }
	static int packetCount;
	static AudioResampler resampler;
	static boolean ready = false;
	SpriteBarElement(Js5 archive, SpriteLoadingBar component) {
	super(component);
	this.archive = archive;
	}
	@Override
	public final void load(int step) {
	// Decodes the file named by fileId and replaces any sprite loaded earlier.
	sprite = SpriteCodec.decode(archive.getFile(((SpriteLoadingBar) component).fileId, (byte) -53), true);
	loadCount++;
	refresh(8444, true);
	int unused = -38 / ((41 - step) / 54);
	}
	static int unusedCounter = 0;
}
