/**
 * A fixed-capacity cache of nodes keyed by a long id, combining a hash table for lookup with an
 * ordered queue (effectState) that tracks use. pendingSkips starts at the capacity and counts down
 * as nodes are added. Once it reaches zero, each put first evicts the queue's first node from both
 * the table and the queue. get re-adds any node it finds to the queue. reset empties both
 * structures and restores the full free count.
 */
final class NodeCache {

	private HashTable table;
	private EffectState effectState = new EffectState();
	private int pendingSkips;
	private int capacity;
	private CacheableNode sentinel = new CacheableNode();
	static int toCp1252BytesCalls;
	static int getCalls;
	static CameraOrientation cameraOrientation = new CameraOrientation();
	static int putCalls;
	static int resetCalls;

	static final byte[] toCp1252Bytes(int check, String string) {
		toCp1252BytesCalls++;
		if(check != 22008) {
			toCp1252Bytes(3, null);
		}
		int length = string.length();
		byte[] data = new byte[length];
		for (int i = 0; i < length; i++) {
			char c = string.charAt(i);
			if ((c > 0 && c < 128) || (c >= 160 && c <= 255))
				data[i] = (byte) c;
			else if (c == 8364)
				data[i] = (byte) -128;
			else if (c == 8218)
				data[i] = (byte) -126;
			else if (c == 402)
				data[i] = (byte) -125;
			else if (c == 8222)
				data[i] = (byte) -124;
			else if (c == 8230)
				data[i] = (byte) -123;
			else if (c == 8224)
				data[i] = (byte) -122;
			else if (c == 8225)
				data[i] = (byte) -121;
			else if (c == 710)
				data[i] = (byte) -120;
			else if (c == 8240)
				data[i] = (byte) -119;
			else if (c == 352)
				data[i] = (byte) -118;
			else if (c == 8249)
				data[i] = (byte) -117;
			else if (c == 338)
				data[i] = (byte) -116;
			else if (c == 381)
				data[i] = (byte) -114;
			else if (c == 8216)
				data[i] = (byte) -111;
			else if (c == 8217)
				data[i] = (byte) -110;
			else if (c == 8220)
				data[i] = (byte) -109;
			else if (c == 8221)
				data[i] = (byte) -108;
			else if (c == 8226)
				data[i] = (byte) -107;
			else if (c == 8211)
				data[i] = (byte) -106;
			else if (c == 8212)
				data[i] = (byte) -105;
			else if (c == 732)
				data[i] = (byte) -104;
			else if (c == 8482)
				data[i] = (byte) -103;
			else if (c == 353)
				data[i] = (byte) -102;
			else if (c == 8250)
				data[i] = (byte) -101;
			else if (c == 339)
				data[i] = (byte) -100;
			else if (c == 382)
				data[i] = (byte) -98;
			else if (c == 376)
				data[i] = (byte) -97;
			else
				data[i] = (byte) 63;
		}
		return data;
	}

	final void reset(int check) {
		effectState.clear(-129);
		resetCalls++;
		table.clear(0);
		sentinel = new CacheableNode();
		// Restoring pendingSkips to capacity means the next capacity puts evict nothing.
		pendingSkips = capacity;
		int test = -49 / ((check - 2) / 53);
	}

	final void put(boolean dropQueue, long uid, CacheableNode t) {
		if (pendingSkips != 0)
			pendingSkips--;
		else {
			// Unlinks the oldest node from both chains; if that node was the sentinel, the next
			// first node is evicted instead.
			CacheableNode oldest = effectState.first(-127);
			oldest.unlink(1);
			oldest.unlinkSecondary((byte) -119);
			if (sentinel == oldest) {
				oldest = effectState.first(-122);
				oldest.unlink(1);
				oldest.unlinkSecondary((byte) -119);
			}
		}
		putCalls++;
		table.put(uid, 1, t);
		if (dropQueue) {
			effectState = null;
		}
		effectState.add(-31531, t);
	}

	public static void clearStatics(int check) {
		int test2 = -19 / ((check + 42) / 35);
		cameraOrientation = null;
	}

	final CacheableNode get(byte check, long id) {
		int test2 = -17 % ((-35 - check) / 55);
		getCalls += 1;
		// The table lookup alone decides the result; a miss returns null and leaves the queue
		// untouched.
		CacheableNode node = (CacheableNode) table.get(-17305, id);
		if (node != null)
			effectState.add(-31531, node);
		return node;
	}

	NodeCache(int size) {
		// The bucket count i is the smallest power of two whose double reaches size: size 10 gives
		// 8, size 8 gives 4, and size 1 or less gives 1.
		int i = 1;
		pendingSkips = capacity = size;
		while (i + i < size)
			i += i;
		table = new HashTable(i);
	}
}
