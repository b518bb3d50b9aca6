package ellevio;

import jaclib.peer.NativePeer;
import jaclib.peer.PeerContext;

/**
 * Native peer for the element list of a vertex declaration: one element per attribute, added in
 * order, and closed by finish before the device takes it.
 */
public class VertexElementCollection extends NativePeer {

	public VertexElementCollection(PeerContext context) {
		super(context);
		// init runs here so the native list exists before the first addElement or finish call.
		this.init();
	}

	private native void init();

	/**
	 * Adds the element of an attribute read from the stream at offset bytes into each vertex.
	 */
	public native final void addElement(int stream, int type, int method, int usage, int usageIndex, int offset);

	public native final void finish();
}
