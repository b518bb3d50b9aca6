/**
 * Picks a colour tag for a stat change and finds a widget's linked interface via nodes pairing a
 * widgetId with an interface id in their value.
 */
final class ColorTagCache extends CacheNode {

	int widgetId;
	int lastKey;
	static int findInterfaceCalls;
	static int colorTagCalls;

	public ColorTagCache() {
		/* empty */
	}

	static int[] keyBuffer = new int[1000];
	public static void clearCaches(int arg) {
		byteTable = null;
		keyBuffer = null;
		collisionA = null;
		int check = -114 / ((arg + 12) / 32);
	}

	static byte[][] byteTable;
	static CollisionA collisionA = new CollisionA();
	static final String getColorTagForDelta(byte arg, int base, int value) {
		colorTagCalls++;
		// Negative deltas run from red at -10 or less toward yellow, positive ones toward green at
		// 10 or more, and 0 gives yellow; base 50, value 45 gives delta -5 and <col=ff7000>.
		int delta = value + -base;
		if (delta < -9)
			return "<col=ff0000>";
		if (delta < -6)
			return "<col=ff3000>";
		if (delta < -3)
			return "<col=ff7000>";
		if (delta < 0)
			return "<col=ffb000>";
		if (delta > 9)
			return "<col=00ff00>";
		if (delta > 6)
			return "<col=40ff00>";
		if (delta > 3)
			return "<col=80ff00>";
		if (arg != -10)
			getColorTagForDelta((byte) -17, 94, 89);
		if (delta > 0)
			return "<col=c0ff00>";
		return "<col=ffff00>";
	}

	static final RtInterface findCachedInterface(RtInterface interfac, boolean cached) {
		findInterfaceCalls++;
		if (interfac.linked_id != -1)
			return ClientUtil.getInterface(interfac.linked_id, 114);
		// Without a direct link the parent id is the top 16 bits: id_dword 0x00050003 gives 5, and
		// the first node with widgetId 5 supplies the interface, else null.
		int parentId = interfac.id_dword >>> 16;
		HashTableIterator iterator = new HashTableIterator(ConfigSource.nodeTable);
		ColorTagCache cacheables = (ColorTagCache) iterator.resetIterator((byte) -112);
		if (!cached)
			keyBuffer = null;
		for (/**/; cacheables != null; cacheables = (ColorTagCache) iterator.nextNode((byte) -97)) {
			if (cacheables.widgetId == parentId)
				return ClientUtil.getInterface((int) cacheables.value, 124);
		}
		return null;
	}
}
