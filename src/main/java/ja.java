/**
 * Native-backed sprite with two native setups: one from an int pixel array read at an offset with
 * a scanline stride, the other from a rectangle given by position and size. Each drawing and
 * offset override forwards its arguments in order to a native method, and tick always throws
 * IllegalStateException. finalize passes the object to PendingCallbackQueue only while nativeid is
 * nonzero.
 */
final class ja extends Sprite
	implements NativePeer
{
long	nativeid;

@Override
final native void KA
		(int x, int y, int width, int height, int op,
		 int colour, int mode);

@Override
public final native void H(boolean flag);

private final native void A
		(int x, int y, GameStateReset target, int targetX,
		 int targetY);

@Override
final native int AA();

final native void sa
		(float x1, float y1, float x2, float y2, float x3,
		 float y3, int op, int colour, int mode);

@Override
final void drawTransformedQuad
		(float x1, float y1, float x2, float y2, float x3,
		 float y3, int op, int colour, int mode) {
	// sa is package-visible, so it can also be called directly as well as through this override.
	sa(x1, y1, x2, y2, x3, y3, op, colour, mode);
}

@Override
final void tick(int x, int y, int mode) {
	// Not supported by this sprite type; every call throws.
	throw new IllegalStateException();
}

@Override
final native int a();

final native void EA
		(int x, int y, int width, int height);

@Override
final void setOffsets(int offsetX, int offsetY, int extraWidth, int extraHeight) {
	EA(offsetX, offsetY, extraWidth, extraHeight);
}

final native void GA
		(int x, int y, int width, int height, int op,
		 int colour);

@Override
final void captureRegion
		(int x, int y, int width, int height, int screenX,
		 int screenY) {
	GA(x, y, width, height, screenX, screenY);
}

final native void ba
		(int x, int y, int width, int height, int op,
		 int colour, int mode);

@Override
final void drawTiledRegion
		(int x, int y, int width, int height, int op,
		 int colour, int mode) {
	ba(x, y, width, height, op, colour, mode);
}

ja
		(da toolkit, a peer,
		 int[] pixels, int offset, int scanline, int width, int height) {
	// Native setup from pixels read at offset with the given scanline stride, covering width by
	// height.
	f(toolkit, peer, pixels, offset, scanline, width, height);
}

@Override
final native int b();

final native void I
		(int x, int y, int op, int colour, int mode);

@Override
final void drawPositioned(int x, int y, int op, int colour, int mode) {
	I(x, y, op, colour, mode);
}

@Override
final void drawTransformedShape
		(float x1, float y1, float x2, float y2,
		 float x3, float y3, GameStateReset target,
		 int targetX, int targetY) {
	// Forwards the three float points, the target and its offsets to the private native method j.
	j(x1, y1, x2, y2, x3, y3, target, targetX, targetY);
}

@Override
protected final void finalize() {
	if (nativeid != 0L)
		PendingCallbackQueue.queueOrComplete(this, (byte) -27);
}

@Override
final native int QA();

@Override
final void drawTexturedShape
		(int x, int y, GameStateReset target, int targetX,
		 int targetY) {
	A(x, y, target, targetX, targetY);
}

private final native void f
		(da toolkit, a peer,
		 int[] pixels, int offset, int scanline, int width, int height);

ja(da toolkit, a peer,
		int x, int y, int width, int height) {
	// Native setup from a rectangle alone, with no pixel array.
	WA(toolkit, peer, x, y, width, height);
}

private final native void WA
		(da toolkit, a peer, int x,
		 int y, int width, int height);

private final native void j
		(float x1, float y1, float x2, float y2,
		 float x3, float y3, GameStateReset target,
		 int targetX, int targetY);
}
