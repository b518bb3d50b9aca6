package ellevio;

import jaclib.memory.Buffer;
import jaclib.peer.NativePeer;
import jaclib.peer.PeerContext;

public class GeometryBuffer extends NativePeer implements Buffer {
	public native final long getAddress();

	public GeometryBuffer(PeerContext context) {
		super(context);
		this.init();
	}

	private native void init();
	@Override
	public native final int getSize();
	@Override
	public final void write(byte[] data, int offset, int size, int dataOffset) {
		// Needs a non-null array, a non-negative offset and size, and offset plus dataOffset
		// within the array.
		boolean valid = !(offset < 0) & data != null & offset + dataOffset <= data.length & size >= 0;
		// The native buffer must hold size plus dataOffset bytes.
		if(!valid || this.getSize() < size + dataOffset) {
			throw new NativeRuntimeException();
		}
		this.putub(data, offset, size, dataOffset);
	}


	private native void putub(byte[] data, int offset, int size, int dataOffset);
	private native void getub(byte[] out, int outOffset, int size, int bufferOffset);
}
