/**
 * Describes a region on one plane: a closed x and y rectangle, plus two more closed ranges,
 * minDepth to maxDepth and minAxis to maxAxis, that the rectangle maps onto. The contains methods
 * test points or value pairs against these bounds. getOffsets and getInverseOffsets translate
 * coordinates between the rectangle and those ranges, in opposite directions.
 */
final class RegionMapping extends CacheNode {
	int minAxis;
	int maxDepth;
	private int minX;
	private int minY;
	private int maxY;
	int maxAxis;
	private int plane;
	private int maxX;
	int minDepth;
	static PacketParser packetParser =
		new PacketParser(3, 1);
	static IncomingPacket packet104 = new IncomingPacket(104, 12);
	static IncomingPacket packet102 = new IncomingPacket(102, 8);
	static int getOffsetsCount;
	static int[] sharedValues;
	static int containsDepthCount;
	static int getInverseOffsetsCount;
	static int containsPointOnPlaneCount;
	static int containsPointCount;

	final boolean containsPointOnPlane(byte dummy, int y, int x, int plane2) {
		containsPointOnPlaneCount++;
		if (dummy != -113) {
			minDepth = -68;
		}
		// The rectangle test is the same inclusive test containsPoint makes, with a plane match
		// added.
		return (plane == plane2 && minX <= x && x <= maxX && y >= minY && maxY >= y);
	}

	final boolean containsPoint(int y, byte dummy, int x) {
		if (dummy >= -76) {
			getInverseOffsets(34, -53, 46, null);
		}
		containsPointCount++;
		return (minX <= x && x <= maxX && y >= minY && y <= maxY);
	}
	
	public static void clearStatics(byte dummy) {
		sharedValues = null;packet104 = null;packetParser = null;packet102 = null;;
		if (dummy < 53) {
			packetParser = null;
		}
	}

	/**
	 * Keeps each coordinate's distance from the rectangle's low edge but measures it from the
	 * other range: x from minX moves to minDepth, and y from minY moves to minAxis. With minX 10,
	 * minDepth 100 and x 15, offset[xOff] is 105.
	 */
	final void getOffsets(int y, int[] offset, int xOff, int x) {
		offset[0] = 0;
		getOffsetsCount++;
		offset[2] = -minY - -minAxis + y;
		offset[xOff] = -minX - -minDepth + x;
	}

	/**
	 * Reverses getOffsets: with the same bounds, depth 105 gives 105 - 100 + 10 = 15 in slot 1.
	 * Slot 2 is written last, so its value wins when planeIndex is 2.
	 */
	final void getInverseOffsets(int depth, int planeIndex, int y, int[] inverseOffsets) {
		inverseOffsets[1] = depth - minDepth - -minX;
		inverseOffsets[planeIndex] = plane;
		getInverseOffsetsCount++;
		inverseOffsets[2] = -minAxis + minY + y;
	}

	/**
	 * The rectangle is not consulted. minDepth2 must lie in minDepth..maxDepth and maxDepth2 in
	 * minAxis..maxAxis, both ends inclusive.
	 */
	final boolean containsDepth(int id, int maxDepth2, int minDepth2) {
		if (id != 104) {
			containsPoint(19, (byte) -94, 26);
		}
		containsDepthCount++;
		return (minDepth2 >= minDepth && maxDepth >= minDepth2 && maxDepth2 >= minAxis && maxAxis >= maxDepth2);
	}

	RegionMapping(int plane, int minX, int minY, int maxX, int maxY,
			int minDepth, int minAxis, int maxDepth, int maxAxis) {
		this.maxDepth = maxDepth;
		this.plane = plane;
		this.minDepth = minDepth;
		this.maxAxis = maxAxis;
		this.minX = minX;
		this.minAxis = minAxis;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}
}
