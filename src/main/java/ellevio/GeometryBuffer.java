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
	public final void write(byte[] data, int srcOffset, int bufferOffset, int length) {
		// Needs a non-null array, a non-negative source offset and buffer offset, and the source
		// offset plus length within the array.
		boolean valid = !(srcOffset < 0) & data != null & srcOffset + length <= data.length & bufferOffset >= 0;
		// The native buffer must hold bufferOffset plus length bytes.
		if(!valid || this.getSize() < bufferOffset + length) {
			throw new NativeRuntimeException();
		}
		this.putub(data, srcOffset, bufferOffset, length);
	}


	private native void putub(byte[] data, int srcOffset, int bufferOffset, int length);
	private native void getub(byte[] out, int outOffset, int size, int bufferOffset);
}
