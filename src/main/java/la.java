/**
 * Native-backed sprite built from a palette and a byte index array, read from an offset with a
 * scanline stride. Drawing and offset overrides forward their arguments in order to native
 * methods, while tick and captureRegion always throw IllegalStateException. finalize passes the
 * object to PendingCallbackQueue only while nativeid is nonzero.
 */
final class la extends Sprite
	implements NativePeer
{
long	nativeid;

final native void I
		(int x, int y, int op, int colour, int mode);

@Override
final void drawPositioned(int x, int y, int op, int colour, int mode) {
	I(x, y, op, colour, mode);
}

@Override
protected final void finalize() {
	if (nativeid != 0L)
		PendingCallbackQueue.queueOrComplete(this, (byte) -27);
}

@Override
final native int a();

/**
 * This sprite type does not support captureRegion; any call throws IllegalStateException.
 */
@Override
final void captureRegion
		(int x, int y, int width, int height, int screenX, int screenY) {
	throw new IllegalStateException();
}

final native void EA
		(int x, int y, int width, int height);

@Override
final void setOffsets(int offsetX, int offsetY, int extraWidth, int extraHeight) {
	EA(offsetX, offsetY, extraWidth, extraHeight);
}

@Override
final native int QA();

final native void ba
		(int x, int y, int width, int height, int op,
		 int colour, int mode);

@Override
final void drawTiledRegion
		(int x, int y, int width, int height, int op,
		 int colour, int mode) {
	ba(x, y, width, height, op, colour, mode);
}

@Override
final void tick(int x, int y, int mode) {
	// Also unsupported here; every call throws.
	throw new IllegalStateException();
}

@Override
final native int b();

@Override
final void drawTexturedShape
		(int x, int y, GameStateReset target, int targetX,
		 int targetY) {
	ya(x, y, target, targetX, targetY);
}

@Override
public final native void H(boolean flag);

@Override
final native void KA
		(int x, int y, int width, int height, int op,
		 int colour, int mode);

private final native void U
		(float x1, float y1, float x2, float y2,
		 float x3, float y3, GameStateReset target,
		 int targetX, int targetY);

private final native void ya
		(int x, int y, GameStateReset target, int targetX,
		 int targetY);

@Override
final native int AA();

@Override
final void drawTransformedShape
		(float x1, float y1, float x2, float y2,
		 float x3, float y3, GameStateReset target,
		 int targetX, int targetY) {
	// Forwards to the private native U; drawTexturedShape likewise forwards to ya.
	U(x1, y1, x2, y2, x3, y3, target, targetX, targetY);
}

private final native void W
		(da toolkit, a peer,
		 int[] palette, byte[] indices, int offset, int scanline, int width,
		 int height);

la(da toolkit, a peer,
		 int[] palette, byte[] indices, int offset, int scanline, int width,
		 int height) {
	// All pixel data goes to the native W in one call; the Java object keeps no copy of it.
	W(toolkit, peer, palette, indices, offset, scanline, width, height);
}

final native void sa
		(float x1, float y1, float x2, float y2,
		 float x3, float y3, int op, int colour, int mode);

@Override
final void drawTransformedQuad
		(float x1, float y1, float x2, float y2,
		 float x3, float y3, int op, int colour, int mode) {
	sa(x1, y1, x2, y2, x3, y3, op, colour, mode);
}
}
