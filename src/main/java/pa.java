/**
 * Native-peer node whose constructor ignores its toolkit; finalize queues it only while nativeid
 * is nonzero.
 */
final class pa extends CanvasRendererNode
	implements NativePeer
{
long nativeid;

pa(da toolkit) {
	/* empty */
}

@Override
public final native void H(boolean flag);

@Override
protected final void finalize() {
	if (nativeid != 0L)
		PendingCallbackQueue.queueOrComplete(this, (byte) -27);
}
}
