/**
 * Samples an input texture through a rotation chosen by each pixel's angle around the texture
 * centre, for colour and monochrome rows alike. rotateCoordinates writes the source position into
 * the shared cursors SampleCursor.cursorX and CursorHolder.cursorY, which the getters read
 * straight after, so the two calls must stay paired. It also loads region definitions from an
 * archive and finds the nearest clip node carrying a tag.
 */
final class RadialSource extends PixelOperation {

	static RouteResult routeResult = new RouteResult(2);
	static IncomingPacket lastPacket;
	static int colourPixelsCalls;

	static final CollisionRegion loadDefinition(int group, int id, int modifier, Js5 archive) {
		loadDefinitionCalls++;
		Packet stream = new Packet(archive.getFile(group, id, 0));
		// Fields are read in stream order: two strings, two ints, a byte compared with 1 for a
		// flag, then two more bytes.
		CollisionRegion definition = new CollisionRegion(id, stream.readString(82), stream.readString(3), stream.readInt(false),
				stream.readInt(false), stream.readUByte(118) == 1, stream.readUByte(-62), stream.readUByte(-86));
		int frameCount = stream.readUByte(99);
		if (modifier != Integer.MAX_VALUE)
			lastPacket = null;
		// Each layer takes one byte and eight unsigned shorts; bounds are recomputed once all
		// layers are added.
		for (int index = 0; index < frameCount; index++) {
			definition.layers.addLast(
					new RegionMapping(stream.readUByte(-103), stream.readUShort((byte) -59), stream.readUShort((byte) -101),
							stream.readUShort((byte) -107), stream.readUShort((byte) -42), stream.readUShort((byte) -79),
							stream.readUShort((byte) -3), stream.readUShort((byte) -66), stream.readUShort((byte) -81)),
					(byte) 122);
		}
		definition.recomputeBounds((byte) 4);
		return definition;
	}

	static final int findNearestLocation(int x, int y, boolean valid, int tag) {
		findNearestCalls++;
		// -2 means no result: it is returned while accessCounter is below 100 or when no node has
		// the tag.
		if (ObjectCache.accessCounter < 100)
			return -2;
		int bestPacked = -2;
		if (!valid)
			loadDefinition(52, -32, -74, null);
		int bestDistSq = Integer.MAX_VALUE;
		x = (-NewsItem.region_x + x);
		y = (y + -FileOnDisk.region_z);
		for (ClipNode node = (ClipNode) ClipBounds.nodes.first((byte) -25); node != null; node = (ClipNode) ClipBounds.nodes.next(0)) {
			if (node.tag == tag) {
				int nodeX = node.x;
				int nodeY = node.y;
				// Absolute x sits from bit 14 up and absolute y below it: relative (10, 20) in
				// region (64, 128) packs as 74 << 14 | 148 = 1212564.
				int packed = (nodeX - -NewsItem.region_x << 14 | nodeY + FileOnDisk.region_z);
				int distSq = (x - nodeX) * (-nodeX + x) + (y - nodeY) * (-nodeY + y);
				// The first match is always taken; after that only a strictly smaller squared
				// distance replaces it, so ties keep the earlier node.
				if (bestPacked < 0 || distSq < bestDistSq) {
					bestPacked = packed;
					bestDistSq = distSq;
				}
			}
		}
		return bestPacked;
	}

	@Override
	final int[][] getColourPixels(int check, int row) {
		if (check != -22151)
			loadDefinition(31, 26, -53, null);
		colourPixelsCalls++;
		int[][] channels = colourBuffer.getRows(row, true);
		// Each column is fetched from input 0 at the rotated position, one row of each of the
		// three channels.
		if (colourBuffer.dirty) {
			int[] reds = channels[0];
			int[] greens = channels[1];
			int[] blues = channels[2];
			for (int column = 0; column < TextureSizeOperation.pixelCount; column++) {
				rotateCoordinates(column, 1, row);
				int[][] source = getChannelPixels(CursorHolder.cursorY, 0, -14032);
				reds[column] = source[0][SampleCursor.cursorX];
				greens[column] = source[1][SampleCursor.cursorX];
				blues[column] = source[2][SampleCursor.cursorX];
			}
			return channels;
		}
		return channels;
	}

	static int decodeCalls;
	static int loadDefinitionCalls;
	static int monochromeCalls;
	static int rotateCalls;
	static int findNearestCalls;

	@Override
	final int[] getMonochromePixels(int check, int row) {
		monochromeCalls++;
		if (check <= 112)
			routeResult = null;
		int[] pixels = imageCache.getImage(row, (byte) 118);
		if (imageCache.changed) {
			for (int column = 0; TextureSizeOperation.pixelCount > column; column++) {
				rotateCoordinates(column, 1, row);
				int[] source = getSubPixels(0, CursorHolder.cursorY, (byte) 35);
				pixels[column] = source[SampleCursor.cursorX];
			}
			return pixels;
		}
		return pixels;
	}

	private final void rotateCoordinates(int x, int flag, int y) {
		rotateCalls++;
		int sampleX = TextureSizeOperation.xCoords[x];
		int sampleY = TextureSizeOperation.yCoords[y];
		int relativeX = sampleX - 2048;
		int relativeY = sampleY - 2048;
		// The angle of the sample around centre 2048 picks one of eight 45-degree octants; at
		// shared edges the first listed range wins.
		float angle = (float) Math.atan2(relativeX, relativeY);
		if (angle >= -3.141592653589793 && angle <= -2.356194490192345) {
			SampleCursor.cursorX = x;
			CursorHolder.cursorY = y;
		} else if (angle <= -1.5707963267948966 && angle >= -2.356194490192345) {
			CursorHolder.cursorY = x;
			SampleCursor.cursorX = y;
		} else if (angle <= -0.7853981633974483 && angle >= -1.5707963267948966) {
			SampleCursor.cursorX = TextureSizeOperation.pixelCount - y;
			CursorHolder.cursorY = x;
		} else if (angle <= 0.0F && angle >= -0.7853981633974483) {
			SampleCursor.cursorX = x;
			CursorHolder.cursorY = TextureSizeOperation.height + -y;
		} else if (angle >= 0.0F && angle <= 0.7853981633974483) {
			SampleCursor.cursorX = -x + TextureSizeOperation.pixelCount;
			CursorHolder.cursorY = -y + TextureSizeOperation.height;
		} else if (angle >= 0.7853981633974483 && angle <= 1.5707963267948966) {
			CursorHolder.cursorY = -x + TextureSizeOperation.height;
			SampleCursor.cursorX = TextureSizeOperation.pixelCount + -y;
		} else if (angle >= 1.5707963267948966 && angle <= 2.356194490192345) {
			CursorHolder.cursorY = TextureSizeOperation.height + -x;
			SampleCursor.cursorX = y;
		} else if (angle >= 2.356194490192345 && angle <= 3.141592653589793) {
			SampleCursor.cursorX = TextureSizeOperation.pixelCount + -x;
			CursorHolder.cursorY = y;
		}
		if (flag != 1)
			findNearestLocation(43, -19, false, -49);
		// Masking with heightMask and HeapPool.andMask wraps the cursors before the getters index
		// with them.
		CursorHolder.cursorY &= TextureSizeOperation.heightMask;
		SampleCursor.cursorX &= HeapPool.andMask;
	}

	@Override
	final void decodeParam(int param, Packet buffer, byte dummy) {
		int check = -116 / ((58 - dummy) / 63);
		// Only param 0 is read here; monochrome becomes true only when its byte is 1.
		if (param == 0) {
			monochrome = buffer.readUByte(93) == 1;
		}
		decodeCalls++;
	}

	public RadialSource() {
		super(1, false);
	}

	public static void reset(int arg) {
		routeResult = null;
		if (arg == -3758)
			lastPacket = null;
	}
}
