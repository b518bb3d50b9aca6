/**
 * Holds a position, extent, limit, index and scale set by the constructor, and subclasses decide
 * in setPosition and setScale which updates a check value lets through. Each getter bumps a static
 * counter, and several return a fixed value or overwrite another field unless given one particular
 * check. Static helpers that use no instance state return buffers to a capped pool, write archive
 * checksums to the outgoing packet, read a StreamRecord, copy short arrays and fill circles into
 * row tables.
 */
abstract class PositionNode extends Node {
	int extent;

	private int limit;

	int positionX;

	int positionY;

	private int index;

	float scaleValue;

	static LayerList layerList;

	static int scaleReadCount, indexReadCount, pendingCount = 0, limitReadCount, extentReadCount, resetCount, positionXReadCount, circleDrawCount, positionYReadCount, packetSendCount, copyCount, sizeQueryCount, readCount, tickCount;

	static float[] defaultVector;

	static {
		defaultVector = new float[] { 0.0F, -1F, 0.0F, 0.0F };
	}

	/**
	 * Clears the cached value, then pools the buffer only while BufferStats.bufferCount is under
	 * 20. At 19 the buffer is added and the count becomes 20, after which buffers are left
	 * unpooled.
	 */
	static final void releaseBuffer(int check, CachedBuffer cachedBuffer) {
		resetCount++;
		int destX = 81 / ((check - 1) / 45);
		cachedBuffer.cachedValue = null;
		if (BufferStats.bufferCount < 20) {
			BufferPools.pool.addLast(cachedBuffer, 0);
			BufferStats.bufferCount++;
		}
	}

	/**
	 * Returns index only for check 2; any other check yields -52.
	 */
	final int getIndex(int check) {
		indexReadCount++;
		if (check != 2)
			return -52;
		return index;
	}

	abstract void setPosition(int positionX, int check, int positionY, int extent);

	/**
	 * A nonzero check also calls getPositionY(36), whose result is dropped and which only bumps
	 * positionYReadCount.
	 */
	final int getPositionX(int check) {
		positionXReadCount++;
		if (check != 0)
			getPositionY(36);
		return positionX;
	}

	final int getPositionY(int check) {
		positionYReadCount++;
		if (check == -868177151)
			return positionY;
		return 127;
	}

	/**
	 * Passing true overwrites limit with -32 before returning extent, so a later getLimit sees
	 * -32.
	 */
	final int getExtent(boolean check) {
		extentReadCount++;
		if (check)
			limit = -32;
		return extent;
	}

	final float getScale(int check) {
		scaleReadCount++;
		if (check != -21)
			getLimit(true);
		return scaleValue;
	}

	abstract void setScale(float scaleValue, byte check);

	/**
	 * Passing false sets positionY to 32 as a side effect before returning limit.
	 */
	final int getLimit(boolean check) {
		limitReadCount++;
		if (!check)
			positionY = 32;
		return limit;
	}

	// Writes the checksum of every archive, in slot order, to the outgoing packet.
	static final void writeCacheIndexes(byte check) {
		OutgoingBuffer.packet.writeInt(QuickChatPhrases.archive0.getChecksum(112), (byte) 27);
		packetSendCount++;
		OutgoingBuffer.packet.writeInt(Archive1Holder.archive1.getChecksum(118), (byte) 27);
		OutgoingBuffer.packet.writeInt(ConfigArchive.archive2.getChecksum(120), (byte) 27);
		OutgoingBuffer.packet.writeInt(InterfaceLoader.archive3.getChecksum(123), (byte) 27);
		OutgoingBuffer.packet.writeInt(Archive4Holder.archive4.getChecksum(90), (byte) 27);
		OutgoingBuffer.packet.writeInt(Archive5Holder.archive5.getChecksum(68), (byte) 27);
		OutgoingBuffer.packet.writeInt(Archive6Holder.archive6.getChecksum(84), (byte) 27);
		OutgoingBuffer.packet.writeInt(ModelArchive.archive7.getChecksum(102), (byte) 27);
		OutgoingBuffer.packet.writeInt(GeneralUtils.images_js5.getChecksum(91), (byte) 27);
		OutgoingBuffer.packet.writeInt(Archive9Holder.archive9.getChecksum(77), (byte) 27);
		OutgoingBuffer.packet.writeInt(HuffmanArchive.archive10.getChecksum(72), (byte) 27);
		OutgoingBuffer.packet.writeInt(ExtraArchives.archive11.getChecksum(63), (byte) 27);
		OutgoingBuffer.packet.writeInt(ExtraArchives.archive12.getChecksum(70), (byte) 27);
		OutgoingBuffer.packet.writeInt(ResizeHelper.fonts_js5.getChecksum(68), (byte) 27);
		OutgoingBuffer.packet.writeInt(Archive14Holder.archive14.getChecksum(121), (byte) 27);
		OutgoingBuffer.packet.writeInt(RtInterfaceRenderer.archive15.getChecksum(60), (byte) 27);
		OutgoingBuffer.packet.writeInt(Archive16Holder.archive16.getChecksum(86), (byte) 27);
		OutgoingBuffer.packet.writeInt(Js5Keys.archive17.getChecksum(96), (byte) 27);
		OutgoingBuffer.packet.writeInt(VisibilityFlags.archive18.getChecksum(113), (byte) 27);
		OutgoingBuffer.packet.writeInt(Archive19Holder.archive19.getChecksum(114), (byte) 27);
		// check must keep (-42 - check) / 40 nonzero, otherwise ArithmeticException stops the
		// method after twenty checksums are already written. The -126 used by readFromStream gives
		// 84 / 40 = 2.
		int destX = 125 / ((-42 - check) / 40);
		OutgoingBuffer.packet.writeInt(Archive20Holder.archive20.getChecksum(82), (byte) 27);
		OutgoingBuffer.packet.writeInt(Archive21Holder.archive21.getChecksum(91), (byte) 27);
		OutgoingBuffer.packet.writeInt(Archive22Holder.archive22.getChecksum(106), (byte) 27);
		OutgoingBuffer.packet.writeInt(WorldMapArchive.archive23.getChecksum(92), (byte) 27);
		OutgoingBuffer.packet.writeInt(Archive24Holder.archive24.getChecksum(68), (byte) 27);
		OutgoingBuffer.packet.writeInt(Archive25Holder.archive25.getChecksum(67), (byte) 27);
		OutgoingBuffer.packet.writeInt(TextResources.archive26.getChecksum(106), (byte) 27);
		OutgoingBuffer.packet.writeInt(Archive27Holder.archive27.getChecksum(100), (byte) 27);
		OutgoingBuffer.packet.writeInt(Archive28Holder.archive28.getChecksum(125), (byte) 27);
		OutgoingBuffer.packet.writeInt(Archive29Holder.archive29.getChecksum(56), (byte) 27);
		OutgoingBuffer.packet.writeInt(Archive30Holder.archive30.getChecksum(58), (byte) 27);
		OutgoingBuffer.packet.writeInt(Archive31Holder.archive31.getChecksum(110), (byte) 27);
		// After the 32 archive checksums come a level and a selected mode, so each call writes 34
		// ints in this fixed order.
		OutgoingBuffer.packet.writeInt(GameStateReset.getLevel((byte) -13), (byte) 27);
		OutgoingBuffer.packet.writeInt(SpriteOperation.getSelectedMode(-12609), (byte) 27);
	}

	PositionNode(int positionY, int extent, int positionX, int index, int limit, float scale) {
		scaleValue = scale;
		this.index = index;
		this.positionY = positionY;
		this.positionX = positionX;
		this.extent = extent;
		this.limit = limit;
	}

	/**
	 * Nulls defaultVector, incomingPacket and layerList whatever check is.
	 */
	public static void clearCaches(byte check) {
		if (check > -27)
			defaultVector = null;
		defaultVector = null;
		PositionNode.incomingPacket = null;
		layerList = null;
	}

	static IncomingPacket incomingPacket = new IncomingPacket(55, 28);

	/**
	 * Returns null for null input, and otherwise a new array of the same length filled by
	 * ArrayCopier.copy. A check other than -27 also nulls layerList.
	 */
	final static short[] copyShorts(byte check, short[] src) {
		copyCount++;
		if (src == null)
			return null;
		short[] dest = new short[src.length];
		if (check != -27)
			layerList = null;
		ArrayCopier.copy(src, 0, dest, 0, src.length);
		return dest;
	}

	static final StreamRecord readFromStream(int check, Packet data) {
		readCount++;
		if (check != -1)
			writeCacheIndexes((byte) -126);
		// Java evaluates arguments left to right, so fields are read in stream order: eight
		// shorts, a 24-bit int, then an unsigned byte. With check -1, every readShort gets 4 (-1 ^
		// 0xfffffffb = 4, -1 + 5 = 4) and readUByte gets -1 ^ 0x5F = -96.
		return new StreamRecord(data.readShort(check ^ 0xfffffffb), data.readShort(4), data.readShort(check + 5), data.readShort(4), data.readShort(4), data.readShort(4), data.readShort(4), data.readShort(4), data.read24BitInt(-125), data.readUByte(check ^ 0x5F));
	}

	/**
	 * A check of 112 or less returns 42. Since check is a byte, only 113 to 127 reach the array,
	 * which then yields twice its length, such as 20 for ten elements, or 0 when it is null.
	 */
	final static int getLength(byte check) {
		sizeQueryCount++;
		if (check <= 112)
			return 42;
		if (ArrayStore.array == null)
			return 0;
		return 2 * ArrayStore.array.length;
	}

	// Fills a circle row by row, stepping the midpoint error term.
	final static void fillCircle(int centerX, int centerY, int radius, int circleIndex, byte check) {
		// CircleTable.rows is indexed from circleIndex - radius to circleIndex + radius, so both
		// ends must be valid rows. For radius 2 the row spans are 0 to ±2, ±1 to ±2 (filled twice)
		// and ±2 to ±1.
		circleDrawCount++;
		// step takes the odd values 1, 3, 5, so after currentY rows the error has gained currentY
		// squared. Once it reaches 0, the half-width yOffset shrinks by one and the error drops by
		// twice the new yOffset.
		int currentY = 0;
		int yOffset = radius;
		int error = -radius;
		int step = -1;
		// Fills the middle row, circleIndex, across the full diameter; centerY is only passed
		// through to RowFiller and never picks a row.
		RowFiller.fillRange(centerX + radius, (byte) 23, centerY, centerX - radius, CircleTable.rows[circleIndex]);
		while (currentY < yOffset) {
			step += 2;
			error += step;
			currentY++;
			if (error >= 0) {
				yOffset--;
				error -= yOffset << 1;
				// Rows yOffset above and below the middle take the narrower span of plus or minus
				// currentY, mirroring the outer fills.
				int[] row1 = CircleTable.rows[yOffset + circleIndex];
				int[] row2 = CircleTable.rows[circleIndex + -yOffset];
				int innerRight = centerX - -currentY;
				int innerLeft = centerX - currentY;
				RowFiller.fillRange(innerRight, (byte) 23, centerY, innerLeft, row1);
				RowFiller.fillRange(innerRight, (byte) 23, centerY, innerLeft, row2);
			}
			// Rows currentY above and below take the current half-width yOffset; the loop ends
			// once currentY reaches yOffset.
			int outerRight = centerX + yOffset;
			int outerLeft = -yOffset + centerX;
			int[] row3 = CircleTable.rows[circleIndex - -currentY];
			int[] row4 = CircleTable.rows[-currentY + circleIndex];
			RowFiller.fillRange(outerRight, (byte) 23, centerY, outerLeft, row3);
			RowFiller.fillRange(outerRight, (byte) 23, centerY, outerLeft, row4);
		}
		if (check < 79)
			releaseBuffer(105, null);
	}
}
