import java.io.IOException;
import java.io.OutputStream;

/**
 * Ring buffer drained by a daemon thread into outputStream and filled by write: the writing side
 * of SocketStreamCodec, so that a slow socket never holds up the caller. A failure of the thread is
 * stored and thrown by the next write.
 */
final class BackgroundStreamWriter implements Runnable {
	private OutputStream outputStream;
	private byte[] buffer;
	private int bufferCapacity;
	/**
	 * Where write puts the next byte.
	 */
	private int writePos = 0;
	/**
	 * Where the thread takes the next byte from; equal positions mean the buffer is empty.
	 */
	private int readPos = 0;
	private IOException ioException;
	private boolean closed;
	private Thread thread;

	BackgroundStreamWriter(OutputStream stream, int capacity) {
		// One slot always stays empty so that full and empty can be told apart; a capacity of 100
		// holds 100 bytes.
		bufferCapacity = capacity + 1;
		outputStream = stream;
		buffer = new byte[bufferCapacity];
		thread = new Thread(this);
		// A daemon thread, so a writer left open does not keep the JVM running.
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public final void run() {
		while (true) {
			int start;
			int length;
			synchronized (this) {
				while (true) {
					// A failed send ends the thread; the bytes still queued are dropped.
					if (ioException != null)
						return;
					if (readPos != writePos)
						break;
					// Reached only once the buffer is drained, so close still sends everything
					// that was queued.
					if (closed) {
						try {
							outputStream.close();
						} catch (IOException exception) {
						}
						return;
					}
					try {
						wait();
					} catch (InterruptedException ignored) {
					}
				}
				start = readPos;
				// Up to the array end; the next pass wraps to 0.
				length = writePos >= readPos ? writePos - readPos : bufferCapacity - readPos;
			}
			// Sent outside the lock, so write can keep queuing while a slow socket sends.
			try {
				outputStream.write(buffer, start, length);
				outputStream.flush();
			} catch (IOException exception) {
				synchronized (this) {
					ioException = exception;
					notifyAll();
					return;
				}
			}
			synchronized (this) {
				// Advanced only after the send, so write cannot overwrite bytes that are still
				// being sent.
				readPos = (readPos + length) % bufferCapacity;
				notifyAll();
			}
		}
	}

	/**
	 * Queues length bytes of data from offset (SocketStreamCodec.writeBytes passes the packet's
	 * position, then 0). A full buffer throws, as does a failure of the thread.
	 */
	final void write(int length, int check, int offset, byte[] data) throws IOException {
		// A bad range throws before the lock is taken and leaves the buffer untouched.
		if (length < 0 || offset < 0 || offset + length > data.length)
			throw new IOException();
		synchronized (this) {
			if (ioException != null)
				throw new IOException(ioException.toString());
			if (closed)
				throw new IOException("closed");
			int free = readPos <= writePos ? bufferCapacity - 1 - (writePos - readPos) : readPos - writePos - 1;
			// All or nothing: a write longer than the free space queues none of its bytes.
			if (length > free)
				throw new IOException("buffer full");
			for (int index = 0; index < length; index++) {
				buffer[writePos] = data[offset + index];
				writePos = (writePos + 1) % bufferCapacity;
			}
			notifyAll();
		}
	}

	/**
	 * Wakes the thread so that what is queued goes out.
	 */
	final synchronized void flush(byte check) {
		notifyAll();
	}

	/**
	 * Lets the thread send what is queued and stop, then waits for it.
	 */
	final void close(byte check) {
		synchronized (this) {
			closed = true;
			notifyAll();
		}
		try {
			// Returns only after the final flush and close of the stream; an interrupt ends the
			// wait early.
			thread.join();
		} catch (InterruptedException ignored) {
		}
	}
}
