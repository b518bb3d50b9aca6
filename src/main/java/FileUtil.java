/*
 * Reads a Huffman-coded string from a packet with a 32767 limit, or the whole of a file's bytes.
 */
import java.io.File;

final class FileUtil
{
	int unusedIndex;
	int[] indexBuffer;
	CacheSlotNode cacheSlot;

	static int readFileCount;
	
	static int decryptCount;
	
	static int unusedCount;
	
	final static String huffManDecryption(int i, Packet streams)
	{
		if (i != -14478)
			readFileBytes(null, 112);
		decryptCount++;
		return SettingsHolder.readHuffmanString(true, streams, 32767);
	}

	/**
	 * @param file 文件形参
	 * @param dummy 形参
	 * @return 字节值
	 */
	final static byte[] readFileBytes(File file, int dummy)
	{
		readFileCount++;
		if (dummy >= -69)
			readFileBytes(null, -72);
		// The long length is cast to int, which wraps for files of 2^31 bytes or more.
		return StringChecker.readFile((int)file.length(), 87, file);
	}

	public FileUtil() {}
}
