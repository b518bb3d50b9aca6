/**
 * A circular doubly linked list of nodes around a sentinel head whose next and previous point to
 * itself when the list is empty. addLast splices a node in just before the head, first detaching
 * it from any list it was in. getNextNode returns the first node and parks a cursor on its
 * successor. getPreviousNode then hands out the cursor node and advances it the same way, so
 * together the two walk forward from the front. Static helpers count set bits, test bit 32768,
 * remove an object of a given class from a tile, and reset a slot.
 */
final class NodeDeque {

	LinkedNode head;
	private LinkedNode cursor;
	static AlignmentMode alignmentMode = new AlignmentMode();
	static int addLastCalls;
	static int clearCalls;
	static int sizeCalls;
	static int resetSlotCalls;
	static boolean[] flagArray;
	static int bitCountCalls;
	static int getNextNodeCalls;
	static int getPreviousNodeCalls;
	static int staticCounter;
	static int isFlagSetCalls;
	static int stateMarker = 0;

	final LinkedNode getNextNode(byte check) {
		getNextNodeCalls++;
		LinkedNode node = head.next;
		if (head == node) {
			cursor = null;
			return null;
		}
		// The cursor is left on the second node, or on the head when only one node exists, ready
		// for getPreviousNode.
		cursor = node.next;
		if(check < 13) {
			head = null;
		}
		return node;
	}

	static final int bitCount(byte check, int value) {
		// Counts bits in parallel: pair sums, then nibble sums, then byte sums folded into the low
		// byte by the two shifts; e.g. 0xF0 gives 4 and -1 gives 32.
		value -= (value >>> 1) & 0x55555555;
		bitCountCalls += 1;
		value = ((value >>> 2) & 0x33333333) + (value & 0x33333333);
		int test = -71 % ((check - 59) / 38);
		value = (value >>> 4) + value & 0xf0f0f0f;
		value += value >>> 8;
		value += value >>> 16;
		return value & 0xff;
	}

	static final void removeObjectAt(int plane, int tileX, int tileY, Class type) {
		ViewportOffset tile;
		if ((tile = TileGrid.tiles[plane][tileX][tileY]) != null) {
			// Walks the tile's pool and removes only the first object of the class (or a subclass)
			// whose own tile matches, then stops.
			for (PoolNode link = tile.pool; link != null; link = link.next) {
				SceneEntity object = link.owner;
				if (type.isAssignableFrom(object.getClass()) && object.tileX == tileX
						&& object.tileY == tileY) {
					GlTexture3D.removeLocationFromTiles(object);
					break;
				}
			}
		}
	}

	static final boolean isFlagSet(boolean flag, int normalState, int x) {
		if(!flag) {
			stateMarker = 72;
		}
		isFlagSetCalls += 1;
		// Only bit 32768 decides the result; e.g. x = 125 returns false.
		if ((x & 32768) == 0)
			return false;
		return true;
	}

	final int size(int check) {
		if(check != 858993459) {
			isFlagSet(true, -8, 125);
		}
		sizeCalls++;
		int i = 0;
		LinkedNode node = head.next;
		// Counts by following next links until they return to the head, so the cost is linear and
		// an empty list gives 0.
		for (; head != node; node = node.next)
			i++;
		return i;
	}

	static final void resetSlot(int x, int check) {
		SessionControl.slotTable.resetSlot(x, (byte) 101);
		if(check != 1083297712) {
			stateMarker = 86;
		}
		resetSlotCalls++;
	}

	final LinkedNode getPreviousNode(int check) {
		if(check != -1431655765) {
			return null;
		}
		getPreviousNodeCalls++;
		LinkedNode node = cursor;
		// Requires a cursor set by getNextNode or an earlier call; reaching the head ends the walk
		// and clears the cursor.
		if (head == node) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	public static void clearStatics(boolean aggressiveClear) {
		if(aggressiveClear) {
			clearStatics(false);
		}
		alignmentMode = null;
		flagArray = null;
	}

	final void addLast(boolean keepHead, LinkedNode newHead) {
		addLastCalls++;
		// Unlinking first keeps a node from sitting in two lists at once.
		if (newHead.previous != null)
			newHead.unlink(-93);
		newHead.next = head;
		newHead.previous = head.previous;
		newHead.previous.next = newHead;
		newHead.next.previous = newHead;
		if (!keepHead) {
			head = null;
		}
	}

	final void clear(int check) {
		clearCalls++;
		if(check != -25594) {
			size(-93);
		}
		// Unlinks the first node repeatedly until only the head remains; the cursor is cleared
		// afterwards because it may point at a removed node.
		while (true) {
			LinkedNode node = head.next;
			if (head == node)
				break;
			node.unlink(-58);
		}
		cursor = null;
	}

	public NodeDeque() {
		this.head = new LinkedNode();
		// An empty list is the head linked to itself in both directions.
		this.head.previous = head.next = head;
		this.head.next = head;
	}

	static AlignmentMode ALIGN_LEFT = new AlignmentMode();
	// Scale of the slopes LightingTextureOp shades, 4096 for 1.0.
	static int bumpScale = 4096;
}
