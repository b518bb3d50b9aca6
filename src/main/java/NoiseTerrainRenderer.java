/*
 * Generates seeded three-dimensional gradient noise into a float array. The constructor shuffles a
 * 512-entry permutation table from a seed, and renderTerrain samples one z slice of that lattice
 * over a grid, blending eight hashed corner values per point with eased fractions. Unrelated
 * static helpers load saved preferences, read a record id, add interactive neighbour tiles and
 * shade colours.
 */
import java.io.IOException;
import java.util.Random;

final class NoiseTerrainRenderer extends TerrainRenderer {

	private int[] permutation = new int[512];
	static int noiseCount = 0;

	@Override
	final void renderTerrain(int bitmapWidth, float y, int zPos, int bitmapHeight, float spread, byte dummy, float frequency, float correction, int offset, float[] result, int seed) {
		noiseCount ++;
		// Each period minus one, masked to 0..255, serves as a bitmask that wraps lattice cells so
		// the output repeats; for example bitmapWidth 64 with correction 0.0625 gives mask 3, so
		// cell 4 wraps to 0.
		int cols = (int) (bitmapWidth * correction - 1.0F);
		if(dummy == -95) {
			cols = cols & 0xFF;
			int indexY = 0xFF & (int) (y * zPos - 1.0F);
			int indexZ = (int) (bitmapHeight * spread - 1.0F) & 0xFF;
			float z = seed * spread;
			int minZ = (int) z;
			int maxZ = 1 + minZ;
			float curZFrac = -minZ + z;
			float nextZFac = 1.0F + -curZFrac;
			float fadeZ = EasingCurve.smoothStep(curZFrac, 10);
			maxZ &= indexZ;
			minZ &= indexZ;
			// Table entries and masked cells are both below 256, so the chained sums used below
			// peak at 510 and stay inside the doubled table without further masking.
			int idxZ0 = permutation[minZ];
			int idxZ1 = permutation[maxZ];
			for(int curY = 0; zPos > curY; curY ++) {
				float curYPos = curY * y;
				int minY = (int) curYPos;
				int maxY = minY + 1;
				float curYFrac = curYPos - minY;
				float nextYFrac = 1.0F + -curYFrac;
				// With dummy at -95 this argument is -95 ^ 0xffffffab = 10, the same value the
				// other smoothStep calls pass.
				float fadeY = EasingCurve.smoothStep(curYFrac, dummy ^ 0xffffffab);
				maxY = maxY & indexY;
				minY = minY & indexY;
				int idxYIdxZ00 = permutation[minY + idxZ0];
				int idxYIdxZ10 = permutation[idxZ0 + maxY];
				int idxYIdxZ01 = permutation[minY + idxZ1];
				int idxYIdxZ11 = permutation[idxZ1 + maxY];
				for(int curX = 0; bitmapWidth > curX; curX ++) {
					float curXPos = curX * correction;
					int minX = (int) curXPos;
					int maxX = minX + 1;
					float curXFrac = curXPos - minX;
					float nextXFrac = -curXFrac + 1.0F;
					float fadeX = EasingCurve.smoothStep(curXFrac, 10);
					maxX = maxX & cols;
					minX = cols & minX;
					// Blends the four corners of the z layer hashed through idxZ1 with fadeX, then
					// fadeY; with dummy at -95, dummy + 20599 is 20504, the literal the other
					// transformPoint calls pass.
					float hzVal = ClientIOException.interpolate(3, ClientIOException.interpolate(3, LabelInfo.transformPoint(curYFrac, curXFrac, BitMath.xor(dummy, -20551), BitMath.bitAnd(7, permutation[idxYIdxZ11 + maxX]), curZFrac), fadeX, LabelInfo.transformPoint(curYFrac, nextXFrac, dummy + 20599, BitMath.bitAnd(7, permutation[idxYIdxZ11 + minX]), curZFrac)), fadeY, ClientIOException.interpolate(3, LabelInfo.transformPoint(nextYFrac, curXFrac, BitMath.xor(dummy, -20551), BitMath.bitAnd(7, permutation[maxX + idxYIdxZ01]), curZFrac), fadeX, LabelInfo.transformPoint(nextYFrac, nextXFrac, 20504, BitMath.bitAnd(permutation[idxYIdxZ01 + minX], 7), curZFrac)));
					// Same blend for the layer hashed through idxZ0, measured against the opposite
					// z fraction nextZFac.
					float htVal = ClientIOException.interpolate(3, ClientIOException.interpolate(3, LabelInfo.transformPoint(curYFrac, curXFrac, 20504, BitMath.bitAnd(permutation[maxX + idxYIdxZ10], 7), nextZFac), fadeX, LabelInfo.transformPoint(curYFrac, nextXFrac, 20504, BitMath.bitAnd(permutation[minX + idxYIdxZ10], 7), nextZFac)), fadeY, ClientIOException.interpolate(3, LabelInfo.transformPoint(nextYFrac, curXFrac, 20504, BitMath.bitAnd(permutation[maxX + idxYIdxZ00], 7), nextZFac), fadeX, LabelInfo.transformPoint(nextYFrac, nextXFrac, 20504, BitMath.bitAnd(7, permutation[minX + idxYIdxZ00]), nextZFac)));
					// The two layers are blended by fadeZ, and frequency scales the result as its
					// amplitude.
					result[offset++] = ClientIOException.interpolate(3, hzVal, fadeZ, htVal) * frequency;
				}
			}
		}
	}

	NoiseTerrainRenderer(int initSeed) {
		Random rand = new Random(initSeed);
		// Identity table in both halves, then shuffled with the seeded random
		for(int idx1 = 0; idx1 < 256; idx1++) {
			int value = idx1;
			permutation[idx1] = value;
			permutation[idx1 + 256] = value;
		}
		// Each slot swaps with a random slot chosen by rand.nextInt() & 0xFF, writing both halves,
		// so permutation[k + 256] always equals permutation[k] and equal seeds give equal noise.
		for(int idx1 = 0; idx1 < 256; idx1++) {
			int idx2 = rand.nextInt() & 0xFF;
			int v1 = permutation[idx2];
			int v2 = permutation[idx1];
			permutation[idx2 + 256] = v2;
			permutation[idx2] = v2;
			permutation[idx1 + 256] = v1;
			permutation[idx1] = v1;
		}
	}

	/**
	 * Only an argument of -31847 loads anything; any other value returns with the shared fields
	 * untouched.
	 */
	static final void loadPreferences(int i) {
		try {
			loadCount2++;
			FileOnDisk f = null;
			try {
				if(i != -31847) return;
				SignlinkRequest req = SignalEffectNode.signlink.open_preferences(14, "3", false);
				// Polls until the request leaves status 0; a status of 2 is reported as a failure
				// to open.
				while (~req.status == -1)
					IntegerNode.sleep(126, 1L);
				if(~req.status == -3) throw new RuntimeException("Error opening file");
				f = (FileOnDisk) req.result;
				byte[] data = new byte[(int) f.length(-63)];
				if(data.length == 0) {
					SavedPreferences.firstValue = "";
					SavedPreferencesExtra.secondValue = "";
				}
				else {
					int read;
					// Reads until the buffer is full; a read returning -1 raises an EOF error.
					for(int offset = 0; data.length > offset; offset += read) {
						read = f.read((byte) -40, offset, data.length - offset, data);
						if(~read == 0) throw new IOException("EOF");
					}
					Packet buffer = new Packet(data);
					// The first byte gives the payload length, at most 60; the checksum is
					// verified from just past the payload, then parsing restarts at byte 1 with
					// the version.
					int length = buffer.readUByte(78);
					if(length > 60) throw new RuntimeException("Bad length");
					buffer.position = length + 1;
					if (!buffer.verifyChecksum(-31)) throw new RuntimeException("Invalid CRC");
					buffer.position = 1;
					int version = buffer.readUByte(-55);
					if (version > 2) throw new RuntimeException(new StringBuilder().append("Invalid version ").append(version).toString());
					SavedPreferences.firstValue = buffer.readUTF8String((byte)122);
					SavedPreferencesExtra.secondValue = buffer.readUTF8String((byte)120);
					// Older versions fall back to launch or default values for the affiliate id
					// and user flow, so they still load.
					if (version < 1) SessionSettings.affiliateId= LaunchParameters.affiliate_id;
					else SessionSettings.affiliateId = buffer.readUShort((byte) -99);
					if (version < 2) UserFlowState.userFlow= WrappedException.user_flow;
					else UserFlowState.userFlow = buffer.readLong(true);
				}
			}
			catch(Exception e) {
				// Every failure above, including the length, CRC and version checks, ends here and
				// blanks both strings; the affiliate id and user flow are not reset.
				SavedPreferences.firstValue = "";
				SavedPreferencesExtra.secondValue = "";
			}
			try {
				if(f != null) f.close(true);
			}
			catch(Exception exception) {
				;
			}
		}
		catch(RuntimeException runtimeexception) {
			throw GroundDecoration.wrapException(runtimeexception, new StringBuilder().append("ui.D(").append(i).append(')').toString());
		}
	}

	static int recordCount = 0;

	static final ParserProviderImpl readRecord(int id, Packet buffer) {
		recordCount++;
		if(id != 1) readRecord(-79, null);
		// The id parameter is overwritten by an unsigned short read from buffer.
		id = buffer.readUShort((byte) -123);
		return new ParserProviderImpl(id);
	}

	static int shadeCount = 0;

	static Sprite edge_t_sprite;
	static int edgeSpriteState = -1;

	public static void resetEdgeSprite(byte i) {
		if (i < 59) edgeSpriteState = 47;
		edge_t_sprite = null;
	}

	static int loadCount2 = 0;

	static final void addAdjacentTiles(Canvas2D canvas, VisibilityFlags flags, int z, int x, int y) {
		// Visits the tiles at x+1, y+1, both, and x+1 with y-1, each inside its own bound check;
		// an existing tile with interactive visibility gets setFaceTarget with offsets of 0 or
		// ±TileConstants.tileSize.
		if (x < SceneExtents.spareCount) {
			ViewportOffset offsets = TileGrid.tiles[z][x + 1][y];
			if (offsets != null && offsets.visibility != null && offsets.visibility.isInteractive(0)) {
				flags.setFaceTarget(0, TileConstants.tileSize, offsets.visibility, 97, 0, true, canvas);
			}
		}
		if (y < SceneExtents.spareCount) {
			ViewportOffset offsets = TileGrid.tiles[z][x][y + 1];
			if (offsets != null && offsets.visibility != null && offsets.visibility.isInteractive(0)) {
				flags.setFaceTarget(TileConstants.tileSize, 0, offsets.visibility, 61, 0, true, canvas);
			}
		}
		if (x < SceneExtents.spareCount && y < SceneDepth.maxY) {
			ViewportOffset offsets = TileGrid.tiles[z][x + 1][y + 1];
			if (offsets != null && offsets.visibility != null && offsets.visibility.isInteractive(0)) {
				flags.setFaceTarget(TileConstants.tileSize, TileConstants.tileSize, offsets.visibility, -89, 0, true, canvas);
			}
		}
		if (x < SceneExtents.spareCount && y > 0) {
			ViewportOffset offsets = TileGrid.tiles[z][x + 1][y - 1];
			if (offsets != null && offsets.visibility != null && offsets.visibility.isInteractive(0)) {
				flags.setFaceTarget(-TileConstants.tileSize, TileConstants.tileSize, offsets.visibility, -101, 0, true, canvas);
			}
		}
	}

	// Scales the lightness bits of the colour and clamps them to 2..126
	static final int shadeColour(int shadow, int colour, int flipped) {
		if (flipped != 1) readRecord(113, null);
		shadeCount++;
		if (colour == -1) {
			return 12345678;
		}
		// For example, colour 0x1234 with shadow 192 gives 52 * 192 >> 7 = 78 and returns 0x1200 +
		// 78 = 0x124E; bits above 15 are dropped by the 0xff80 mask.
		shadow = (colour & 0x7f) * shadow >> 7;
		if (shadow < 2) {
			shadow = 2;
		} else if (shadow > 126) {
			shadow = 126;
		}
		return (colour & 0xff80) + shadow;
	}

}
