/**
 * Carries one tile model's placement values and offers two static helpers for scene drawing.
 * buildRotationMatrix turns a yaw angle and a fixed-point surface normal into a scaled 3x3 matrix.
 * drawTileModels walks every tile of the grid, drawing interactive walls, pooled entities and
 * ground decorations over their footprints.
 */
final class SceneModelHelper {

	int flagsValue;
	int sourceIndex;
	int tileOffset;
	short shortValue1;
	short shortValue2;
	static int[] scratchInts;
	static CipherConfig cipherConfig = new CipherConfig(2, 4, 4, 0);
	boolean flagged;
	int rotation;
	int tileX;
	static ResizeHelper rotationCache = new ResizeHelper(64);
	static ResizeHelper matrixCache = new ResizeHelper(8);
	short shortValue3;
	byte byteValue;
	static int rotationCalls = 0;
	static SpotAnimationLoader spotAnimationLoader = null;
	static float scratchFloat = 0.0F;
	static int tempCounter = 0;

	public static void releaseCaches(int check) {
		rotationCache = null;
		if (check != -27652) {
			cipherConfig = null;
		}

		spotAnimationLoader = null;
		cipherConfig = null;
		matrixCache = null;
		scratchInts = null;
	}

	SceneModelHelper(int tileX, int sourceIndex, int tileOffset, int rotation, int shortValue2, int shortValue1, int shortValue3, int extra, int byteValue, boolean extraFlag, boolean flagged, int flagsValue) {
		// The narrowing casts keep only the low bits, so 70000 passed as shortValue1 is stored as
		// 4464.
		this.shortValue1 = (short)shortValue1;
		this.flagged = flagged;
		this.tileX = tileX;
		this.flagsValue = flagsValue;
		this.shortValue3 = (short)shortValue3;
		this.shortValue2 = (short)shortValue2;
		this.rotation = rotation;
		this.tileOffset = tileOffset;
		this.byteValue = (byte)byteValue;
		this.sourceIndex = sourceIndex;
	}

	static final float[] buildRotationMatrix(int normalX, int normalY, int guard, int normalZ, float scaleX, float scaleZ, int angle, float scaleY) {
		++rotationCalls;
		float[] yaw = new float[9];
		float[] result = new float[9];
		// 0.024543693F is 2 * PI / 256
		float cos = (float)Math.cos(angle * 0.024543693F);
		float sin = (float)Math.sin(angle * 0.024543693F);
		// The yaw matrix, indexed row*3+column, rotates about the Y axis; angle 64 is a quarter
		// turn, giving cos 0 and sin 1.
		yaw[4] = 1.0F;
		yaw[6] = -sin;
		yaw[8] = cos;
		yaw[3] = 0.0F;
		yaw[2] = sin;
		yaw[5] = 0.0F;
		yaw[7] = 0.0F;
		yaw[1] = 0.0F;
		float oneMinusCos = 1.0F - cos;
		yaw[0] = cos;
		float[] tilt = new float[9];
		float axisX = 1.0F;
		float axisZ = 0.0F;
		// The normal is fixed-point with 32767 as one, so normalY gives the tilt's cosine
		// directly, and the sine is taken as negative.
		cos = normalY / 32767.0F;
		oneMinusCos = 1.0F - cos;
		sin = -(float)Math.sqrt(1.0F - cos * cos);
		// The tilt axis (-normalZ, 0, normalX)/length lies flat, at right angles to the normal's
		// horizontal part; a straight-up normal has length 0, keeps the axis (1, 0, 0) and, with
		// cos 1, yields an identity tilt.
		float length = (float)Math.sqrt(normalZ * normalZ + normalX * normalX);
		// Only an all-zero normal reaches this branch, which then uses the yaw alone.
		if (length == 0.0F && cos == 0.0F) {
			result = yaw;
		} else {
			if (length != 0.0F) {
				axisX = -normalZ / length;
				axisZ = normalX / length;
			}
			// The tilt is the axis-angle rotation by this cosine and sine about (axisX, 0, axisZ),
			// with the (1 - cos) terms built from products of the axis parts.
			tilt[1] = sin * axisZ;
			tilt[2] = axisZ * axisX * oneMinusCos;
			tilt[8] = oneMinusCos * (axisZ * axisZ) + cos;
			tilt[4] = cos;
			tilt[7] = sin * -axisX;
			tilt[6] = oneMinusCos * (axisZ * axisX);
			tilt[0] = cos + oneMinusCos * (axisX * axisX);
			tilt[3] = sin * -axisZ;
			tilt[5] = axisX * sin;
			// result is the row-by-column product yaw times tilt.
			result[0] = yaw[2] * tilt[6] + (tilt[3] * yaw[1] + tilt[0] * yaw[0]);
			result[1] = yaw[2] * tilt[7] + (yaw[1] * tilt[4] + tilt[1] * yaw[0]);
			result[3] = tilt[6] * yaw[5] + (tilt[0] * yaw[3] + yaw[4] * tilt[3]);
			result[2] = yaw[0] * tilt[2] + yaw[1] * tilt[5] + tilt[8] * yaw[2];
			result[4] = yaw[3] * tilt[1] + tilt[4] * yaw[4] + yaw[5] * tilt[7];
			result[5] = tilt[8] * yaw[5] + (yaw[3] * tilt[2] + tilt[5] * yaw[4]);
			result[6] = yaw[7] * tilt[3] + tilt[0] * yaw[6] + tilt[6] * yaw[8];
			result[7] = yaw[8] * tilt[7] + (tilt[1] * yaw[6] + yaw[7] * tilt[4]);
			result[8] = yaw[8] * tilt[8] + (yaw[6] * tilt[2] + tilt[5] * yaw[7]);
		}

		// Rows are scaled: elements 0-2 by scaleX, 3-5 by scaleY, 6-8 by scaleZ.
		result[7] *= scaleZ;
		result[6] *= scaleZ;
		result[5] *= scaleY;
		result[4] *= scaleY;
		if (guard < 111) {
			releaseCaches(-60);
		}
		result[8] *= scaleZ;
		result[1] *= scaleX;
		result[3] *= scaleY;
		result[0] *= scaleX;
		result[2] *= scaleX;
		return result;
	}

	static final void drawTileModels(Canvas2D canvas) {
		for (int plane = InterfaceLabel.refreshMode; plane < SceneLevels.planeCount; ++plane) {
			for (int x = 0; x < SpareCounter.spareCount; ++x) {
				for (int z = 0; z < SceneLength.sizeY; ++z) {
					ViewportOffset tile = TileGrid.tiles[plane][x][z];
					if (tile != null) {
						WallEntity mainLoc = tile.wall;
						WallEntity pairedLoc = tile.secondaryWall;
						if (mainLoc != null && mainLoc.isInteractive(0)) {
							ClientState.drawVisibility(canvas, mainLoc, plane, x, z, 1, 1);
							// The secondary wall is only looked at when the main one is
							// interactive, and it is then given the main wall as its face target.
							if (pairedLoc != null && pairedLoc.isInteractive(0)) {
								ClientState.drawVisibility(canvas, pairedLoc, plane, x, z, 1, 1);
								pairedLoc.setFaceTarget(0, 0, mainLoc, 78, 0, false, canvas);
								pairedLoc.resetInteraction(false);
							}

							mainLoc.resetInteraction(false);
						}

						for (PoolNode node = tile.pool; node != null; node = node.next) {
							SceneEntity loc = node.owner;
							if (loc != null && loc.isInteractive(0)) {
								// Pooled entities are drawn over their footprint, so one spanning
								// minX 2 to maxX 4 passes a width of 3.
								ClientState.drawVisibility(canvas, loc, plane, x, z, loc.maxX - loc.minX + 1, loc.maxZ - loc.minZ + 1);
								loc.resetInteraction(false);
							}
						}

						GroundDecoration tileObject = tile.visibility;
						if (tileObject != null && tileObject.isInteractive(0)) {
							NoiseTerrainRenderer.addAdjacentTiles(canvas, tileObject, plane, x, z);
							tileObject.resetInteraction(false);
						}
					}
				}
			}
		}

	}
}
