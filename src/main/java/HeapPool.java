/*
 * Holds a NativeHeap of the given size; releaseHeap calls its method121 only when arg is -127 or
 * less. andMask, set by reset, is the mask RadialSource applies to its sample x.
 */
import jaclib.memory.heap.NativeHeap;

final class HeapPool extends EasingCurve {

	static int releaseCalls;
	NativeHeap heap;

	HeapPool(int size) {
		heap = new NativeHeap(size);
	}

	static IncomingPacket SEND_VARBIT_BIG_PACKET = new IncomingPacket(70, 6);
	static Sprite corner_tr_sprite;
	static int andMask;
	static String cachedString = null;
	static int cachedCount = 0;
	public static void reset(int arg) {
		SEND_VARBIT_BIG_PACKET = null;
		if (arg <= 16)
			andMask = 74;
		corner_tr_sprite = null;
		cachedString = null;
	}

	final void releaseHeap(int arg) {
		releaseCalls++;
		if (arg <= -127)
			heap.method121();
	}
}
