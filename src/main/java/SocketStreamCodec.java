/*
 * Runs a stream codec over a TCP socket, with reads going to a BackgroundStreamReader and writes
 * to a BackgroundStreamWriter on the socket's streams. processTick restarts the reader's source
 * and can flush the writer. setPosition shuts all three down, and finalize runs it when the object
 * is collected.
 */
import java.io.IOException;
import java.net.Socket;

final class SocketStreamCodec extends StreamCodec
{
	private Socket socket;
	private BackgroundStreamReader reader;
	private BackgroundStreamWriter writer;
	static int readCount;
	static int hasDataCount;
	static int initCount;
	static int writeCount;
	static int finalizeCount;
	static int flushCount;
	static int setDefaultCount;
	static int bitLengthCount;
	static int closeCount;
	@Override
	final boolean tryFill(byte b, int needed) throws IOException
	{
		hasDataCount++;
		if (b != 118)
			finalize();
		return reader.isAvailable(0, needed);
	}
	@Override
	final int readInto(int i, int len, byte plusCount, byte[] buff) throws IOException
	{
		readCount++;
		int unused = (-5) % ((plusCount + 39) / 41);
		return reader.readBytes(len, false, buff, i);
	}	
	
	@Override
	final void writeBytes(byte[] packet, boolean hasHeader, int length, int offset) throws IOException
	{
		writer.write(length, -2, offset, packet);
		if (!hasHeader)
			writeCount++;
	}
	@Override
	protected final void finalize()
	{
		setPosition(-64);
		finalizeCount++;
	}
	@Override
	final void processTick(byte i)
	{
		flushCount++;
		reader.initSource(0);
		if (i < -84)
			writer.flush((byte) -67);
	}
	@Override
	final void setPosition(int r)
	{
		closeCount++;
		try
		{
			// Closing the socket first makes threads blocked on its streams fail rather than hang
			// while reader and writer close; a failed close is ignored.
			socket.close();
		}
		catch (IOException ioexception)
		{
			/* empty */
		}
		reader.close(13593);
		writer.close((byte) -82);
		int unused = (25) % ((47 - r) / 53);
	}
	/**
	 * Counts the bits of i2 as an unsigned value by halving the range. ~i2 <= i1 holds when i2 >=
	 * -i1 - 1, so i1 = -257 is the usual i2 >= 256 test. Then 300 takes the 8 step, leaving 1, and
	 * the last step gives n 9 and i2 0, returning 9; negative i2 gives 32.
	 */
	final static int bitLength(int i1, int i2)
	{
		bitLengthCount++;
		int n = 0;
		if (i2 < 0 || i2 >= 65536)
		{
			n += 16;
			i2 >>>= 16;
		}
		if (~i2 <= i1)
		{
			n += 8;
			i2 >>>= 8;
		}
		if (i2 >= 16)
		{
			n += 4;
			i2 >>>= 4;
		}
		if (i2 >= 4)
		{
			n += 2;
			i2 >>>= 2;
		}
		if (i2 >= 1)
		{
			n += 1;
			i2 >>>= 1;
		}
		return n - -i2;
	}
	final static void initCaches(Js5 skeletalcache, Js5 animationcache, Js5 rootindex, Js5 skinbasecache, byte b)
	{
		GeneralUtils.images_js5 = skeletalcache;
		InterfaceLoader.archive3 = skinbasecache;
		if (b != -128)
			setDefaultCount = -64;
		initCount++;
		ByteDecoder.modelArchive = rootindex;
		ResizeHelper.fonts_js5 = animationcache;
		// The tables are sized from the skinBaseCache group count, so skinBaseCache must be
		// assigned before this line.
		FriendChatState.interfaceGroups = new RtInterface[InterfaceLoader.archive3.getGroupCount((byte) -74)][];
		InterfaceLoadState.loadedGroups = new boolean[InterfaceLoader.archive3.getGroupCount((byte) -74)];
		ClientLists.overrideComponents = new RtInterface[InterfaceLoader.archive3.getGroupCount((byte) -74)][];
	}
	
	
	/**
	 * 
	 * @param socket 客户端socket
	 * @param bufferSize 缓冲区大小
	 * @throws IOException
	 */
	SocketStreamCodec(Socket socket, int bufferSize) throws IOException
	{
		this.socket = socket;
		// Reads time out after 30 seconds, and TCP_NODELAY sends small writes at once instead of
		// batching them.
		this.socket.setSoTimeout(30000);
		this.socket.setTcpNoDelay(true);
		reader = new BackgroundStreamReader(this.socket.getInputStream(), bufferSize);
		writer = new BackgroundStreamWriter(this.socket.getOutputStream(), bufferSize);
	}

	@Override
	final int available(byte check) throws IOException {
		return reader.available(check);
	}
}
