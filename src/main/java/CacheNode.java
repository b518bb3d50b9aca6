/**
 * Node of a doubly linked list carrying a long value: unlink splices the neighbours together and
 * clears both links, and isLinked reports whether previous is set. The static counters record
 * calls, and resetState clears shared flags held in other classes.
 */
class CacheNode {

	CacheNode previous;
	static LayerList layerList = new LayerList();
	static int checkCount = 0;
	static int linkedCount = 0;
	long value;
	static int resetStateCount = 0;
	static int unlinkCount = 0;
	CacheNode next;
	static PacketParser packetParser = new PacketParser(7, 1);
	static int version = 1;

	static final void resetState(int i) {
		resetStateCount++;
		int quotient = 120 / ((i - 45) / 47);
		for(int index = 0; index < 5; index++) IconIds.enabled[index] = false;
		CacheNode.lastFlag = 0;
		LinkedEffect.currentIndex = -1;
		CounterState.counter = 0;
		RtTerrain.cachedIndex = -1;
		TaggedValue.spareCounter = 1;
	}

	/**
	 * Does nothing when previous is null; when previous is set, next must also be non-null,
	 * because it is dereferenced.
	 */
	final void unlink(int i) {
		unlinkCount++;
		if(previous != null) {
			previous.next = next;
			next.previous = previous;
			if(i != 1) resetState(-82);
			next = null;
			previous = null;
		}
	}

	final boolean isLinked(int i) {
		linkedCount++;
		if(previous == null) return false;
		if(i != 1) return true;
		return true;
	}

	/**
	 * Tests only bit 0x400 of flags; for example 0x401 gives true and 0x3FF gives false.
	 */
	static final boolean hasFlag(int i, int flags, int expected) {
		checkCount++;
		if(expected != 1024) lastFlag = -121;
		if((flags & 0x400) == 0) return false;
		return true;
	}

	static int lastIndex = -1;

	public static void releaseStatics(boolean bool) {
		layerList = null;
		if(bool) resetState(109);
		packetParser = null;
	}

	public CacheNode() {
	}

	static int lastFlag = 0;

}
