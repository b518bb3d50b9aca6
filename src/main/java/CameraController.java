/**
 * Caches decoded item definitions read from an archive, and moves the camera. Cache access is
 * synchronized on the cache and archive reads on the archive, so neither lock is held while the
 * other is waited on. The static updateCamera eases the camera focus and height toward a target
 * tile each call, then turns pitch and yaw toward the player's tile in 14-bit angle units.
 * buildImageMask turns per-row spans into a pixel mask.
 */
final class CameraController
{
	private ResizeHelper	cache = new ResizeHelper(16);
	private Js5				archive;

	static int[] cameraIndices;
	static ClientStream clientStream;

	static int lookupCount;
	static int releaseCount;
	static int clearCount;
	static int flushCount;
	static int maskCount;
	static int cameraCount;

	public static void clearStatics(int a)
	{
		cameraIndices = null;
		clientStream = null;
		if (a != -31612)
		{
			clientStream = null;
		}
	}

	/**
	 * Returns null for any code above -26. Otherwise each row gets spanB[row] opaque pixels
	 * starting at column spanA[row]. The mask is stored in bytes or in ints, depending on the
	 * source's readiness check.
	 */
	static final GameStateResetMask buildImageMask(int[] spanA, int lineCount, int code, int[] spanB, int pixelWidth, SpriteSource src)
	{
		if (code > -26)
		{
			return null;
		}
		else
		{
			maskCount++;
			if (src.isReady(AlphaFormats.alphaFormat, (byte) 40, CacheGroupA.byteType))
			{
				byte[] mask_A = new byte[lineCount * pixelWidth];

				for (int row = 0; row < lineCount; ++row)
				{
					// Subtracting a negated span is the same as adding it: width 10, row 2, span
					// start 3 gives index 23.
					int ptr = pixelWidth * row - -spanA[row];

					for (int col = 0; col < spanB[row]; ++col)
					{
						mask_A[ptr++] = -1;
					}
				}

				return new GameStateResetMask(src, pixelWidth, lineCount, mask_A);
			}
			else
			{
				int[] mask_B = new int[lineCount * pixelWidth];

				for (int row = 0; lineCount > row; ++row)
				{
					int ptr = pixelWidth * row + spanA[row];

					for (int col = 0; col < spanB[row]; ++col)
					{
						// -16777216 is 0xFF000000, an ARGB value with full alpha and zero colour.
						mask_B[ptr++] = -16777216;
					}
				}

				return new GameStateResetMask(src, pixelWidth, lineCount, mask_B);
			}
		}
	}

	final void removeItem(int code, int flags)
	{
		synchronized (this.cache)
		{
			if (flags != 8192)
			{
				this.archive = null;
			}
			this.cache.evictExpired(code, (byte) 87);
		}

		releaseCount++;
	}

	/**
	 * Checks the cache first. On a miss it reads and decodes the file, then stores the result. Two
	 * threads that miss the same id can both read and decode it, because no lock is held between
	 * the lookup and the put.
	 */
	final FontCacheHolder loadItemDefinition(int spriteLookupSetting, int itemId)
	{
		lookupCount++;

		FontCacheHolder ret;

		synchronized (this.cache)
		{
			ret = (FontCacheHolder) cache.get((byte) -102, itemId); // cached reference
		}

		if (ret != null)
		{
			return ret;
		}
		else
		{
			byte[] data;

			synchronized (this.archive)
			{
				data = archive.getFile(spriteLookupSetting, itemId, 0);
			}

			ret = new FontCacheHolder();
			// When the file is absent, an undecoded default definition is still cached, so later
			// lookups return it without reading the archive again.
			if (data != null)
			{
				// buildItemSet passes 30 for the lookup setting, so decode receives 70.
				ret.decode(new Packet(data), spriteLookupSetting + 40);
			}

			synchronized (cache)
			{
				this.cache.put(ret, itemId, (byte) -102);
				return ret;
			}
		}
	}

	final void clearItemCache(boolean seed)
	{
		synchronized (this.cache)
		{
			this.cache.reset(1);
		}

		// The cache is reset either way; only the count depends on seed.
		if (!seed)
		{
			clearCount++;
		}
	}

	final void flushItems(int a)
	{
		synchronized (this.cache)
		{
			int voodoo = -15 / ((-29 - a) / 60);
			this.cache.clear(-31085);
		}
		flushCount++;
	}

	CameraController(ClientContext ctx, int a, Js5 archive)
	{
		this.archive = archive;
		this.archive.prefetch(30, -125);
	}

	/**
	 * Tile coordinates become world units as tile * 512 + 256, the tile's centre; tile 10 gives
	 * 5376. Below speed 100, each axis moves by baseStep plus speed/1000 of the remaining distance
	 * and is clamped so it never passes the target. With speed 50, baseStep 2 and a distance of
	 * 5376, the step is 2 + 268 = 270. At speed 100 or more, every axis snaps straight to the
	 * target.
	 */
	static final void updateCamera(boolean alwaysRun)
	{
		cameraCount++;

		int yLim = 256 + NodeList.lastClearMarker * 512;
		int xLim = 512 * CameraSmoothingState.targetTileX + 256;
		// Target height is the ground height at the target point minus a fixed offset.
		int height = GameWorld.get_height(xLim, yLim, 4, PlaneState.currentPlane) + -DummyInputStream.heightOffset;

		if (CameraSpeedNode.cameraSpeed < 100)
		{
			if (yLim > SceneMapLoader.focusX)
			{
				SceneMapLoader.focusX += CameraBaseStep.baseStep
										- -(CameraSpeedNode.cameraSpeed * (-SceneMapLoader.focusX + yLim) / 1000);
				if (SceneMapLoader.focusX > yLim)
				{
					SceneMapLoader.focusX = yLim;
				}
			}

			if (CameraHeight.cameraY < height)
			{
				CameraHeight.cameraY += CameraSpeedNode.cameraSpeed
								* (-CameraHeight.cameraY + height) / 1000 + CameraBaseStep.baseStep;
				if (height < CameraHeight.cameraY)
				{
					CameraHeight.cameraY = height;
				}
			}

			if (yLim < SceneMapLoader.focusX)
			{
				SceneMapLoader.focusX -= (SceneMapLoader.focusX - yLim) * CameraSpeedNode.cameraSpeed / 1000 + CameraBaseStep.baseStep;
				if (yLim > SceneMapLoader.focusX)
				{
					SceneMapLoader.focusX = yLim;
				}
			}

			if (CameraHeight.cameraY > height)
			{
				CameraHeight.cameraY -= (-height + CameraHeight.cameraY)	* CameraSpeedNode.cameraSpeed / 1000 + CameraBaseStep.baseStep;
				if (CameraHeight.cameraY < height)
				{
					CameraHeight.cameraY = height;
				}
			}

			if (xLim > CameraTarget.focusZ)
			{
				CameraTarget.focusZ += (xLim - CameraTarget.focusZ) * CameraSpeedNode.cameraSpeed / 1000 + CameraBaseStep.baseStep;
				if (xLim < CameraTarget.focusZ)
				{
					CameraTarget.focusZ = xLim;
				}
			}

			if (xLim < CameraTarget.focusZ)
			{
				CameraTarget.focusZ -= CameraSpeedNode.cameraSpeed * (-xLim + CameraTarget.focusZ)	/ 1000	+ CameraBaseStep.baseStep;
				if (xLim > CameraTarget.focusZ)
				{
					CameraTarget.focusZ = xLim;
				}
			}
		}
		else
		{
			CameraTarget.focusZ = 256 + 512 * CameraSmoothingState.targetTileX;
			SceneMapLoader.focusX = 256 + NodeList.lastClearMarker * 512;
			CameraHeight.cameraY = GameWorld.get_height(CameraTarget.focusZ, SceneMapLoader.focusX, 4,
									PlaneState.currentPlane) + -DummyInputStream.heightOffset;
		}

		// The second half aims the camera at the player's tile, measured from the focus point the
		// code has just updated.
		xLim = PlayerTileNode.playerTileX * 512 + 256;
		yLim = GlBindableTexture.stateFlag * 512 + 256;

		height = GameWorld.get_height(xLim, yLim, 4, PlaneState.currentPlane) - HashTableIterator.instanceCount;

		yLim -= SceneMapLoader.focusX;
		height -= CameraHeight.cameraY;
		xLim -= CameraTarget.focusZ;

		// Horizontal distance to the look-at point; it is the adjacent side for the pitch angle.
		int theta = (int) Math.sqrt(yLim * yLim - -(xLim * xLim));
		// 2607.59 is 16384 / 2π, so radians become angle units with 16384 per full turn, masked
		// into 0..16383.
		int phi = (int) (2607.5945876176133 * Math.atan2(height, theta)) & 0x3FFF;
		theta = (int) (-2607.5945876176133 * Math.atan2(yLim, xLim)) & 0x3FFF;

		// Pitch is clamped to 1024..3072, an eighth to three eighths of a turn.
		if (phi < 1024)
		{
			phi = 1024;
		}

		if (phi > 3072)
		{
			phi = 3072;
		}

		if (phi > CameraOrientation.pitch)
		{
			// Addition binds tighter than the shift, so the whole step ((diff >> 3) * smoothing /
			// 1000 + lastFlag) is shifted left by 3. A difference of 800 with smoothing 500 and
			// lastFlag 0 gives 400.
			CameraOrientation.pitch += (-CameraOrientation.pitch + phi >> 3) * CameraSmoothingState.smoothing / 1000 + CacheNode.lastFlag << 3;

			if (phi < CameraOrientation.pitch)
			{
				CameraOrientation.pitch = phi;
			}
		}

		if (CameraOrientation.pitch > phi)
		{
			CameraOrientation.pitch -= CacheNode.lastFlag
									- -((CameraOrientation.pitch + -phi >> 3)	* CameraSmoothingState.smoothing / 1000) << 3;

			if (CameraOrientation.pitch < phi)
			{
				CameraOrientation.pitch = phi;
			}
		}

		int yawDelta = -GlTexture.unusedCount + theta;

		// Wrapping the difference into -8192..8192 makes the yaw turn the short way around the
		// circle.
		if (yawDelta > 8192)
		{
			yawDelta -= 16384;
		}

		if (yawDelta < -8192)
		{
			yawDelta += 16384;
		}

		// The step is scaled in eighths and shifted back up by 3, so yaw moves in multiples of 8.
		yawDelta >>= 3;

		if (yawDelta > 0)
		{
			GlTexture.unusedCount += yawDelta * CameraSmoothingState.smoothing / 1000 + CacheNode.lastFlag << 3;
			// Masking keeps the yaw in 0..16383 after it wraps past a full turn.
			GlTexture.unusedCount &= 0x3FFF;
		}

		if (yawDelta < 0)
		{
			GlTexture.unusedCount -= -yawDelta * CameraSmoothingState.smoothing / 1000 + CacheNode.lastFlag << 3;
			GlTexture.unusedCount &= 0x3FFF;
		}

		if (!alwaysRun)
		{
			cameraIndices = null;
		}

		int yawError = theta + -GlTexture.unusedCount;

		if (yawError > 8192)
		{
			yawError -= 16384;
		}

		if (yawError < -8192)
		{
			yawError += 16384;
		}

		// snap to the target yaw when the step overshot it
		if (yawError < 0 && yawDelta > 0 || yawError > 0 && yawDelta < 0)
		{
			GlTexture.unusedCount = theta;
		}

		// pendingCount is cleared after every update.
		PendingCountNode.pendingCount = 0;
	}
}
