/**
 * Native-backed object built from a width, a height and pixel and depth arrays; finalize passes it
 * to PendingCallbackQueue only while nativeid is nonzero.
 */
final class f extends GameStateReset
	implements NativePeer
{
long	nativeid;

private final native void ba
		(da toolkit, a peer,
		 int width, int height, int[] pixels, int[] depths);

f
		(da toolkit, a peer, int width,
		 int height, int[] pixels, int[] depths) {
	ba(toolkit, peer, width, height, pixels, depths);
}

@Override
public final native void H(boolean flag);

@Override
protected final void finalize() {
	if (nativeid != 0L)
		PendingCallbackQueue.queueOrComplete(this, (byte) -27);
}
}
