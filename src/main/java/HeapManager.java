/*
 * Holds a NativeHeap made with the given size, and freeHeap calls its method121. The static
 * setLoaders stores a model archive and texture provider in shared fields, and getDefaultArray
 * returns three display modes in a fixed order: default, candidate, then the one DefinitionLoader
 * holds.
 */
import jaclib.memory.heap.NativeHeap;

final class HeapManager extends EasingCurve
{
	NativeHeap heap;
	static CacheBuffer cacheBuffer = new CacheBuffer(0, 0);
	static int defaultArrayCalls;
	static int setLoadersCalls;
	static int freeHeapCalls;
	static short[][] shortTable;

	static final void setLoaders(Js5 archive, byte arg, TextureProvider loader) {
		ByteDecoder.modelArchive = archive;
		ErrorUtilities.textureProvider = loader;
		int check = -118 % ((arg + 24) / 43);
		setLoadersCalls++;
	}

	static final DisplayMode[] getDefaultArray(byte arg) {
		if (arg < 65)
			setLoaders(null, (byte) 25, null);
		defaultArrayCalls++;
		return (new DisplayMode[]{DisplayModeNode.defaultMode, DisplayModeNode.candidateMode, DefinitionLoader.displayMode});
	}

	final void freeHeap(int arg) {
		heap.method121();
		if (arg != 0)
			cacheBuffer = null;
		freeHeapCalls++;
	}

	HeapManager(int size) {
		heap = new NativeHeap(size);
	}

	public static void clearStatics(int arg) {
		if (arg != 0)
			shortTable = null;
		cacheBuffer = null;
		shortTable = null;
	}
}
