/*
 * Serves capacity row indices from a pool of size int arrays of width ints each. If the pool
 * covers every index, each index owns its own array; a pool of one array is shared by all.
 * Otherwise slots link indices to pool arrays and, once all are handed out, the array of the slot
 * at the head of layers is taken over. changed tells the caller whether the returned array was
 * already holding that index.
 */
import java.math.BigInteger;

final class ImageCache {
	private int lastIndex = -1;
	boolean changed;
	private int[][] images;
	private ImageSlot[] slots;
	private LayerList layers;
	private int size;
	private int capacity;
	private int allocated = 0;
	static BigInteger exponent = new BigInteger("65537");
	static float[] tempFloats = new float[4];
	static int shiftCount;
	static int fullImageCount;
	static int initCount = 0;
	static int clearCount;
	static int resetCount;
	static int setInterfaceCount;
	static int getImageCount;
	static int sendCount;
	static int resetSpriteCount;

	/**
	 * Every later call would dereference these nulled fields, so this must be the cache's last
	 * use.
	 */
	final void clearImages(boolean dummy) {
		clearCount++;
		for (int i = 0; i < size; i++)
			images[i] = null;
		if (!dummy)
			images = null;
		images = null;
		slots = null;
		layers.clear((byte) 94);
		layers = null;
	}

	/**
	 * With size 2 and capacity 5: index 0 gets array 0 and index 3 gets array 1. Index 4 then
	 * finds allocated equal to size, so it removes the head slot of layers (index 0's, appended
	 * first), clears slots[0] and reuses array 0.
	 */
	final int[] getImage(int index, byte b) {
		if (b != 118)
			getImage(-73, (byte) 18);
		getImageCount++;
		/**
		 * 数组被完全占用的情况
		 */
		if (size == capacity) {
			changed = slots[index] == null;
			slots[index] = SlotSentinel.sentinel;
			return images[index];
		}
		if (size == 1) {
			changed = lastIndex != index;
			lastIndex = index;
			return images[0];
		}
		ImageSlot slot = slots[index];
		if (slot == null) {
			changed = true;
			if (size > allocated) {
				slot = new ImageSlot(index, allocated);
				allocated++;
			} else {
				// 复用最久未使用的槽位
				ImageSlot oldest = (ImageSlot) layers
						.removeFirst(b ^ 0x76);
				slot = new ImageSlot(index,
						oldest.imageIndex);
				slots[oldest.row] = null;
				oldest.unlink(1);
			}
			slots[index] = slot;
		} else
			changed = false;
		// Each access appends its slot to layers, and eviction takes from the head.
		layers.addLast(slot, (byte) -79);
		return images[slot.imageIndex];
	}

	final int[][] getFullImages(int start) {
		try {
			fullImageCount++;
			if (size != capacity)
				throw new RuntimeException(
						"Can only retrieve a full image cache");
			for (int i = start; size > i; i++)
				slots[i] = SlotSentinel.sentinel;
			return images;
		} catch (RuntimeException runtimeexception) {
			throw GroundDecoration.wrapException(
					runtimeexception, new StringBuilder("hv.H("
							+ start + ')').toString());
		}
	}

	ImageCache(int length, int cap, int width) {
		layers = new LayerList();
		changed = false;
		capacity = cap;
		size = length;
		images = new int[size][width];
		slots = new ImageSlot[capacity];
	}

	public static void reset(boolean dummy) {
		if (dummy)
			exponent = null;
		tempFloats = null;
		exponent = null;
	}

	/**
	 * Acts only when mode is 1. One code is dispatched, then the other if dispatch returns false:
	 * -3 before -2 normally, and -2 before -3 for STELLAR_DAWN, where mode - 1 and mode ^ 1 are
	 * both 0.
	 */
	final static void sendKeepAlive(int value, int slot, int mode) {
		if (mode == 1) {
			sendCount++;
			if (GameInfo.game != ArrayAllocator.STELLAR_DAWN) {
				if (!ActionDispatcher.dispatch(1, 1, false, -3, value, 0,
						0, 0, slot))
					ActionDispatcher.dispatch(1, 1, false, -2, value, 0, 0,
							0, slot);
			} else if (!ActionDispatcher.dispatch(1, 1, false, -2, value,
					mode - 1, 0, 0, slot))
				ActionDispatcher.dispatch(1, 1, false, -3, value, mode ^ 1,
						0, 0, slot);
		}
	}

	final static void clearSprites(int dummy) {
		HeadIconRegistry.headicons_prayer = null;
		SpriteSetHolder.spriteSet = null;
		SpriteListHolder.spriteList = null;
		ImageHolder.image = null;
		OverlayImageHolder.overlayImage = null;
		SingleSpriteHolder.sprite = null;
		SecondaryTables.sprites = null;
		DestroyObjectZone.headicons_pk = null;
		IconArchives.name_icons = null;
		NewsLoader.sprites = null;
		ViewportOffset.spriteArray = null;
		resetSpriteCount++;
		SceneNode.sprite = null;
		if (dummy == 0) {
			SpriteArrayHolder.sprites = null;
			SpriteTableNode.sprites = null;
			ExtraSprites.sprites = null;
			SpareSprites.sprites = null;
			SpareImageHolder.image = null;
			ResourceSprites.sprites = null;
		}
	}

	static final void setListener(boolean dummy, ClientListener listener) {
		if (!dummy)
			sendKeepAlive(0, 72, -26);
		setInterfaceCount++;
		// The current listener is detached before it is replaced, so the field must already hold
		// one.
		NewsLoader.listener.detach(18259);
		NewsLoader.listener = listener;
	}

	static final int shiftRight8(int value, int base) {
		shiftCount++;
		int unused = (-70) % ((4 - base) / 48);
		// Unsigned shift fills the top with zeros: -1 gives 16777215.
		return value >>> 8;
	}

	static final void clearCaches(int dummy) {
		// Clearing holds the cache's monitor, so code synchronizing on that object never sees it
		// half-cleared.
		synchronized (ScaleTable.cache) {
			ScaleTable.cache.clear(-31085);
		}
		if (dummy > -85)
			exponent = null;
		resetCount++;
	}
}
