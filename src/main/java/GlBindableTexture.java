/*
 * Wraps one OpenGL texture: the constructor generates a name, sets filtering and charges the
 * texture's size to the toolkit's memory tally, bind makes it current on the active unit, and the
 * upload methods send a base image plus box-filtered mipmap levels. getGlInternalFormat supplies
 * the internal format for every upload, and releaseTexture, reached from finalize, deletes the
 * name and returns the memory. Static helpers set camera angles and zoom, compute texture
 * coordinates and write an interface-swap packet.
 */
import jaggl.OpenGL;

abstract class GlBindableTexture implements BindableTexture {
	CacheGroupA dataType;
	static int callCount224;
	static int callCount9;
	int target;
	static int callCount231;
	private boolean mipmapped;
	private FilterMode filterMode = BlendModesAlt.blendAlt;
	static int stateFlag;
	static int callCount227;
	PixelFormat pixelFormat;
	static int callCountFinalize;
	static int callCount234;
	static int callCount233;
	static int callCount225;
	static int callCount226;
	static int callCount230;
	static int callCount232;
	/**
	 * Multiplied by bytes per texel in computeDataSize, so it acts as the base level's texel
	 * count.
	 */
	private int componentCount;
	OpenGlToolkit context;
	static int callCount228;
	/**
	 * GL texture name; zero after release, so a second releaseTexture does nothing.
	 */
	private int textureName;
	static int extraCounter;
	static int callCount229;
	static int callCount10;

	/**
	 * Uploads level 0, then averages 2×2 blocks into a half-size image and uploads it as the next
	 * level until the smaller side reaches 1, so 8×4 yields 8×4, 4×2 and 2×1. A positive side that
	 * is not a power of two throws, and nothing uploads unless type is -94 or below.
	 */
	final void uploadFloats(int height, float[] data, int width, int target, byte type) {
		callCount224++;
		if (width > 0 && !AnimatedModelBuilder.isPowerOfTwo(width, 508337774))
			throw new IllegalArgumentException("");
		else if (height > 0 && !AnimatedModelBuilder.isPowerOfTwo(height, 508337774))
			throw new IllegalArgumentException("");
		else {
			int components = pixelFormat.value;
			int level = 0;
			int minDimension = width < height ? width : height;
			int nextWidth = width >> 1;
			int nextHeight = height >> 1;
			if (type <= -94) {
				float[] currentData = data;
				// After the first swap the caller's data array becomes scratch, so its contents
				// are overwritten from level 2 onward.
				float[] nextData = new float[components * (nextWidth * nextHeight)];
				for (;;) {
					OpenGL.glTexImage2Df(target, level, getGlInternalFormat(false), width, height, 0, TextureOperationTexture.getGlPixelFormat((byte) 61, pixelFormat), 5126, currentData, 0);
					if (minDimension > 1) {
						int stride = width * components;
						float[] temp = nextData;
						for (int i = 0; i < components; i++) {
							int outputOffset = 0 + i;
							int inputOffset = i;
							// inputOffset reads the even source row and inputOffset2 the row
							// below, one channel per pass, stepping by the component count.
							int inputOffset2 = inputOffset + stride;
							for (int y = 0; y < nextHeight; y++) {
								for (int x = 0; x < nextWidth; x++) {
									float sum = currentData[inputOffset];
									inputOffset += components;
									sum += currentData[inputOffset];
									inputOffset += components;
									sum += currentData[inputOffset2];
									inputOffset2 += components;
									sum += currentData[inputOffset2];
									inputOffset2 += components;
									nextData[outputOffset] = sum * 0.25F;
									outputOffset += components;
								}
								// After an output row inputOffset has crossed one source row, so
								// adding stride skips the row inputOffset2 already read.
								inputOffset += stride;
								inputOffset2 += stride;
							}
						}
						nextData = currentData;
						currentData = temp;
						height = nextHeight;
						width = nextWidth;
						level++;
						nextHeight >>= 1;
						nextWidth >>= 1;
						minDimension >>= 1;
						continue;
					}
					break;
				}
			}
		}
	}

	@Override
	public final void bind(byte dummy) {
		callCount9++;
		if (dummy == -33) {
			int unit = context.getActiveTextureUnit((byte) 82);
			int currentTarget = context.textureUnitTargets[unit];
			if (target != currentTarget) {
				if (currentTarget != 0) {
					OpenGL.glBindTexture(currentTarget, 0);
					OpenGL.glDisable(currentTarget);
				}
				OpenGL.glEnable(target);
				context.textureUnitTargets[unit] = target;
			}
			OpenGL.glBindTexture(target, textureName);
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		callCountFinalize++;
		releaseTexture(6071);
		super.finalize();
	}

	/**
	 * Same mipmap chain as uploadFloats for unsigned bytes (5121 is GL_UNSIGNED_BYTE), without the
	 * type gate.
	 */
	final void uploadBytes(int height, int dummy, int target, int width, byte[] data) {
		callCount225++;
		if (width > 0 && !AnimatedModelBuilder.isPowerOfTwo(width, 508337774))
			throw new IllegalArgumentException("");
		else if (height > 0 && !AnimatedModelBuilder.isPowerOfTwo(height, 508337774))
			throw new IllegalArgumentException("");
		else {
			int components = pixelFormat.value;
			if (dummy != 1)
				computeTexCoords(-121, 0.6222861F, -50, 88, null, -0.14304921F, 72, -71, (byte) -58, 107, 8, -3, -1.0986261F);
			int level = 0;
			int minDimension = height < width ? height : width;
			int nextWidth = width >> 1;
			int nextHeight = height >> 1;
			byte[] currentData = data;
			byte[] nextData = new byte[components * (nextWidth * nextHeight)];
			for (;;) {
				OpenGL.glTexImage2Dub(target, level, getGlInternalFormat(false), width, height, 0, TextureOperationTexture.getGlPixelFormat((byte) 61, pixelFormat), 5121, currentData, 0);
				if (minDimension > 1) {
					int stride = width * components;
					byte[] temp = nextData;
					for (int i = 0; i < components; i++) {
						int outputOffset = 0 + i;
						int inputOffset = i;
						int inputOffset2 = inputOffset + stride;
						for (int y = 0; nextHeight > y; y++) {
							for (int x = 0; nextWidth > x; x++) {
								// Bytes are read as 0–255; e.g. 10+20+30+40 = 100, and sum >> 2
								// stores 25.
								int sum = currentData[inputOffset] & 0xff;
								inputOffset += components;
								sum += currentData[inputOffset] & 0xff;
								sum += currentData[inputOffset2] & 0xff;
								inputOffset += components;
								inputOffset2 += components;
								sum += currentData[inputOffset2] & 0xff;
								inputOffset2 += components;
								nextData[outputOffset] = (byte) (sum >> 2);
								outputOffset += components;
							}
							inputOffset += stride;
							inputOffset2 += stride;
						}
					}
					nextData = currentData;
					currentData = temp;
					width = nextWidth;
					height = nextHeight;
					level++;
					nextHeight >>= 1;
					nextWidth >>= 1;
					minDimension >>= 1;
					continue;
				}
				break;
			}
		}
	}

	/**
	 * Deletes the name with its size from computeDataSize, then zeroes it so repeat calls skip
	 * deletion; a dummy other than 6071 also clears mipmapped.
	 */
	private final void releaseTexture(int dummy) {
		if (textureName > 0) {
			context.deleteTexture(textureName, (byte) 56, computeDataSize(28570));
			textureName = 0;
		}
		callCount226++;
		if (dummy != 6071)
			mipmapped = false;
	}

	/**
	 * Clamps pitch to 1024–3072 and wraps yaw below 16384; when dummy is 29199 it also lifts
	 * negative yaw into range and eases the zoom value in GameCanvasController.flagResetValue
	 * toward a distance set by terrain around the camera focus.
	 */
	static final void updateCameraZoom(int dummy) {
		if (CameraPitchState.cameraPitch < 1024.0F)
			CameraPitchState.cameraPitch = 1024.0F;
		callCount227++;
		while (CameraYawState.cameraYaw >= 16384.0F)
			CameraYawState.cameraYaw -= 16384.0F;
		if (CameraPitchState.cameraPitch > 3072.0F)
			CameraPitchState.cameraPitch = 3072.0F;
		if (dummy == 29199) {
			while (CameraYawState.cameraYaw < 0.0F)
				CameraYawState.cameraYaw += 16384.0F;
			int playerTileX = CameraFocus.x >> 9;
			int playerTileY = CameraFocus.z >> 9;
			int playerTileHeight = GameWorld.get_height(CameraFocus.z, CameraFocus.x, 4, PlaneState.currentPlane);
			int maxZoomNeeded = 0;
			// The 9×9 tile scan runs only when the focus tile (fine coordinate >> 9) is at least
			// four tiles inside every edge; otherwise maxZoomNeeded stays 0.
			if (playerTileX > 3 && playerTileY > 3 && SceneSize.size_x - 4 > playerTileX && -4 + WhirlpoolDigest.size_z > playerTileY) {
				for (int x = -4 + playerTileX; x <= 4 + playerTileX; x++) {
					for (int y = playerTileY - 4; playerTileY + 4 >= y; y++) {
						int plane = PlaneState.currentPlane;
						if (plane < 3 && RtTerrain.get_tile_height((byte) 28, y, x))
							plane++;
						int terrainHeight = 0;
						if (GameWorld.region.heightOffsets != null && GameWorld.region.heightOffsets[plane] != null)
							terrainHeight = 8 * (0xff & GameWorld.region.heightOffsets[plane][x][y]);
						int heightDiff = terrainHeight - TerrainRenderer.terrainArray[plane].JA(x, y) + playerTileHeight;
						if (heightDiff > maxZoomNeeded)
							maxZoomNeeded = heightDiff;
					}
				}
			}
			// E.g. maxZoomNeeded 800 gives 200 × 1536 = 307200, inside the 262144–786432 clamp; 0
			// is raised to 262144.
			int away = (maxZoomNeeded >> 2) * 1536;
			if (away > 786432)
				away = 786432;
			if (away < 262144)
				away = 262144;
			// Moves a twenty-fourth of the gap per call when rising and an eightieth when falling;
			// from 262144 toward 307200 it rises by 1877.
			if (away <= GameCanvasController.flagResetValue) {
				if (GameCanvasController.flagResetValue > away)
					GameCanvasController.flagResetValue += (-GameCanvasController.flagResetValue + away) / 80;
			} else
				GameCanvasController.flagResetValue += (-GameCanvasController.flagResetValue + away) / 24;
		}
	}

	/**
	 * Transforms a point minus an origin by the 3×3 matrix, row by row, uses mode to pick and sign
	 * two of the three results, adds 0.5 and the offsets a, b or c, then rotates by vz quarter
	 * turns, storing into TexCoordState.texV and RtInterfaceRenderer.texU.
	 */
	final static void computeTexCoords(int offsetX, float a, int offsetZ, int mode, float[] matrix, float b, int ox, int oy, byte dummy, int oz, int vx, int vz, float c) {
		vx -= oz;
		callCount228++;
		offsetZ -= oy;
		ox -= offsetX;
		float cosMap = matrix[2] * offsetZ + (ox * matrix[0] + matrix[1] * vx);
		if (dummy >= -87)
			stateFlag = -1;
		float sinMap = matrix[5] * offsetZ + (vx * matrix[4] + matrix[3] * ox);
		float texU = offsetZ * matrix[8] + (matrix[6] * ox + matrix[7] * vx);
		float cosTex;
		float sinTex;
		// Mode 0 example: b = c = 0 and results (0.2, y, 0.1) give u = 0.7, v = 0.4; modes above 4
		// use the last branch.
		if (mode == 0) {
			sinTex = 0.5F + (c + -texU);
			cosTex = 0.5F + (cosMap + b);
		} else if (mode == 1) {
			cosTex = b + cosMap + 0.5F;
			sinTex = c + texU + 0.5F;
		} else if (mode == 2) {
			sinTex = -sinMap + a + 0.5F;
			cosTex = -cosMap + b + 0.5F;
		} else if (mode == 3) {
			cosTex = 0.5F + (cosMap + b);
			sinTex = -sinMap + a + 0.5F;
		} else if (mode == 4) {
			cosTex = c + texU + 0.5F;
			sinTex = a + -sinMap + 0.5F;
		} else {
			cosTex = c + -texU + 0.5F;
			sinTex = a + -sinMap + 0.5F;
		}
		// vz 1, 2 and 3 turn (u, v) into (-v, u), (-u, -v) and (v, -u); other values leave it.
		if (vz == 1) {
			float temp = cosTex;
			cosTex = -sinTex;
			sinTex = temp;
		} else if (vz == 2) {
			cosTex = -cosTex;
			sinTex = -sinTex;
		} else if (vz == 3) {
			float temp = cosTex;
			cosTex = sinTex;
			sinTex = -temp;
		}
		TexCoordState.texV = sinTex;
		RtInterfaceRenderer.texU = cosTex;
	}

	/**
	 * Maps data type and pixel format to an internal-format enum, e.g. 6408 is GL_RGBA for bytes;
	 * the last format of each group gives 6402, GL_DEPTH_COMPONENT, and unmatched pairs throw.
	 */
	final int getGlInternalFormat(boolean dummy) {
		callCount229++;
		if (dummy)
			stateFlag = -10;
		if (dataType == CacheGroupA.byteType) {
			if (pixelFormat == BufferObject.pixelFormat)
				return 6407;
			if (pixelFormat == TextureUtil.pixelFormat)
				return 6408;
			if (AlphaFormats.alphaFormat == pixelFormat)
				return 6406;
			if (LuminanceFormats.luminanceFormat == pixelFormat)
				return 6409;
			if (ScriptConstant.pixelFormat == pixelFormat)
				return 6410;
			if (pixelFormat == LocTypeUtil.pixelFormat)
				return 6402;
		} else if (CacheGroupA.halfFloatType == dataType) {
			if (BufferObject.pixelFormat == pixelFormat)
				return 34843;
			if (pixelFormat == TextureUtil.pixelFormat)
				return 34842;
			if (AlphaFormats.alphaFormat == pixelFormat)
				return 34844;
			if (pixelFormat == LuminanceFormats.luminanceFormat)
				return 34846;
			if (pixelFormat == ScriptConstant.pixelFormat)
				return 34847;
			if (LocTypeUtil.pixelFormat == pixelFormat)
				return 6402;
		} else if (CacheGroupA.floatType == dataType) {
			if (BufferObject.pixelFormat == pixelFormat)
				return 34837;
			if (pixelFormat == TextureUtil.pixelFormat)
				return 34836;
			if (AlphaFormats.alphaFormat == pixelFormat)
				return 34838;
			if (pixelFormat == LuminanceFormats.luminanceFormat)
				return 34840;
			if (pixelFormat == ScriptConstant.pixelFormat)
				return 34841;
			if (LocTypeUtil.pixelFormat == pixelFormat)
				return 6402;
		}
		throw new IllegalStateException();
	}

	/**
	 * Packed-int version of the mipmap chain; it acts only when dummy is 16384, throws unless the
	 * pixel format is TextureUtil.pixelFormat, and sends 32993 (GL_BGRA) with the toolkit's int
	 * pixel type. Each int holds a whole texel, so rows step by width.
	 */
	final void uploadInts(int height, int width, int dummy, int[] data, int target) {
		callCount230++;
		if (width > 0 && !AnimatedModelBuilder.isPowerOfTwo(width, 508337774))
			throw new IllegalArgumentException("");
		else if (height > 0 && !AnimatedModelBuilder.isPowerOfTwo(height, 508337774))
			throw new IllegalArgumentException("");
		else if (dummy == 16384)
			if (TextureUtil.pixelFormat != pixelFormat)
				throw new IllegalArgumentException("");
			else {
				int level = 0;
				int minDimension = width < height ? width : height;
				int nextWidth = width >> 1;
				int nextHeight = height >> 1;
				int[] currentData = data;
				int[] nextData = new int[nextWidth * nextHeight];
				for (;;) {
					OpenGL.glTexImage2Di(target, level, getGlInternalFormat(false), width, height, 0, 32993, context.intPixelType, currentData, 0);
					if (minDimension <= 1)
						break;
					int outputOffset = 0;
					int inputOffset = 0;
					int inputOffset2 = inputOffset + width;
					for (int y = 0; y < nextHeight; y++) {
						for (int x = 0; nextWidth > x; x++) {
							int sample1 = currentData[inputOffset++];
							int sample2 = currentData[inputOffset++];
							int sample3 = currentData[inputOffset2++];
							int sample4 = currentData[inputOffset2++];
							// Sample 1 unpacks as alpha bits 24–31, red 16–23, green 8–15, blue
							// 0–7; the others add into these sums.
							int blue = sample1 & 0xff;
							int alpha = 0xff & sample1 >> 24;
							int green = 0xff & sample1 >> 8;
							int red = sample1 >> 16 & 0xff;
							blue += sample2 & 0xff;
							green += (sample2 & 0xffb9) >> 8;
							red += 0xff & sample2 >> 16;
							alpha += 0xff & sample2 >> 24;
							blue += sample3 & 0xff;
							green += (sample3 & 0xff85) >> 8;
							red += sample3 >> 16 & 0xff;
							alpha += 0xff & sample3 >> 24;
							blue += 0xff & sample4;
							green += (sample4 & 0xff9b) >> 8;
							red += (sample4 & 0xffb665) >> 16;
							alpha += 0xff & sample4 >> 24;
							// channel sums of four samples are divided by four while packing
							nextData[outputOffset++] = ClientUtil.bitOr(ClientUtil.bitOr(BitMath.bitAnd(green << 6, 65280), ClientUtil.bitOr(BitMath.bitAnd(red, 1020) << 14, BitMath.bitAnd(alpha << 22, -16777216))), BitMath.bitAnd(255, blue >> 2));
						}
						inputOffset2 += width;
						inputOffset += width;
					}
					int[] tempData = nextData;
					nextData = currentData;
					currentData = tempData;
					height = nextHeight;
					width = nextWidth;
					nextHeight >>= 1;
					nextWidth >>= 1;
					minDimension >>= 1;
					level++;
				}
			}
	}

	/**
	 * Texel count × components × bytes per component, plus a third when mipmapped since the levels
	 * total about 4/3 of the base: 1024 becomes 1365. A dummy other than 28570 returns -90.
	 */
	private final int computeDataSize(int dummy) {
		callCount231++;
		if (dummy != 28570)
			return -90;
		int size = componentCount * (pixelFormat.value * dataType.byteSize);
		if (!mipmapped)
			return size;
		return size * 4 / 3;
	}

	@Override
	public final void setBlendMode(byte dummy, FilterMode mode) {
		callCount10++;
		// GL parameters are reapplied only on an actual change.
		if (mode != filterMode) {
			filterMode = mode;
			applyFilterParams(-23268);
		}
		if (dummy < 24)
			pixelFormat = null;
	}

	/**
	 * Writes the two components' id dwords, object ids and component indices in the interleaved
	 * order and encodings below.
	 */
	static final void writeInterfaceSwap(boolean dummy, RtInterface to, RtInterface from) {
		callCount232++;
		RenderCommand.sendPacket(1, Shader.SWITCH_INTERFACE_COMPONENTS_PACKET);
		BackgroundStreamReader.pendingCount++;
		if (dummy)
			writeInterfaceSwap(true, null, null);
		OutgoingBuffer.packet.writeInt(to.id_dword, (byte) 27);
		OutgoingBuffer.packet.writeShort(-2045573048, to.obj_id);
		OutgoingBuffer.packet.writeShort128(73, from.comp_index);
		OutgoingBuffer.packet.writeIntV2(!dummy, from.id_dword);
		OutgoingBuffer.packet.writeShortLE128(to.comp_index, !dummy);
		OutgoingBuffer.packet.writeShort(-2045573048, from.obj_id);
	}

	/**
	 * Swaps oldSize for the current computeDataSize in context.textureMemory; the constructor
	 * passes 0.
	 */
	private final void adjustDataSize(int dummy, int oldSize) {
		context.textureMemory -= oldSize;
		callCount233++;
		context.textureMemory += computeDataSize(28570);
		if (dummy < 92)
			stateFlag = -81;
	}

	/**
	 * Binds first because glTexParameteri affects the bound texture. The default mode gets 9729
	 * (GL_LINEAR), or 9987 GL_LINEAR_MIPMAP_LINEAR minifying when mipmapped; others get 9728
	 * (GL_NEAREST) or 9984.
	 */
	private final void applyFilterParams(int dummy) {
		if (dummy != -23268)
			target = -70;
		callCount234++;
		context.bindTexture(false, this);
		if (BlendModesAlt.blendAlt != filterMode) {
			OpenGL.glTexParameteri(target, 10241, !mipmapped ? 9728 : 9984);
			OpenGL.glTexParameteri(target, 10240, 9728);
		} else {
			OpenGL.glTexParameteri(target, 10241, mipmapped ? 9987 : 9729);
			OpenGL.glTexParameteri(target, 10240, 9729);
		}
	}

	/**
	 * Fields are set before applyFilterParams and adjustDataSize read them, and the name is
	 * generated before filtering is applied.
	 */
	GlBindableTexture(OpenGlToolkit context, int tgt, PixelFormat pf, CacheGroupA caps, int compCount, boolean mipmap) {
		componentCount = compCount;
		pixelFormat = pf;
		mipmapped = mipmap;
		dataType = caps;
		this.context = context;
		target = tgt;
		int[] names = OpenGLState.scratchIds;
		OpenGL.glGenTextures(1, names, 0);
		textureName = names[0];
		applyFilterParams(-23268);
		adjustDataSize(108, 0);
	}
}
