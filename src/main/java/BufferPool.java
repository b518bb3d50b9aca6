/**
 * Pools reusable byte arrays for lengths 100, 5000, 30000 and a table of custom lengths. Each pool
 * is an array plus a fill count, both held in other classes. acquireBuffer pops a matching pooled
 * array or allocates a new one.
 */
final class BufferPool {

	public static void clearStatics(byte b) {
		incomingPacket = null;
		archive = null;
		if (b > -121)
			clearStatics((byte) 46);
	}

	static int acquireCallCount;
	static IncomingPacket incomingPacket = new IncomingPacket(48, -2);
	static Js5 archive;

	// Hands out a pooled buffer of the requested size when one is free, else a new one.
	static final synchronized byte[] acquireBuffer(int b, int bufferType) {
		acquireCallCount++;
		if (b != -1)
			incomingPacket = null;
		if (bufferType == 100 && SmallPoolState.count > 0) {
			// Pre-decrementing makes the count index the top filled slot. Nulling that slot keeps
			// the pool from holding on to the array it hands out.
			byte[] data = SmallPoolBuffers.buffers[--SmallPoolState.count];
			SmallPoolBuffers.buffers[SmallPoolState.count] = null;
			return data;
		}
		if (bufferType == 5000 && MediumPoolState.count > 0) {
			byte[] data = GameSettings.cachedFrames[--MediumPoolState.count];
			GameSettings.cachedFrames[MediumPoolState.count] = null;
			return data;
		}
		if (bufferType == 30000 && Base37StringHash.largeBufferCount > 0) {
			byte[] data = SpriteBufferHolder.largeBuffers[--Base37StringHash.largeBufferCount];
			SpriteBufferHolder.largeBuffers[Base37StringHash.largeBufferCount] = null;
			return data;
		}
		// Custom lengths are checked only after the fixed ones. For example, sizes {2000} with a
		// count of 3 yields terrainData[0][2].
		if (TileSettings.terrainData != null)
			for (int index = 0; CustomPoolSizes.sizes.length > index; index++) {
				if (CustomPoolSizes.sizes[index] == bufferType
						&& SpawnManager.customCounts[index] > 0) {
					byte[] data =
							TileSettings.terrainData[index][--SpawnManager.customCounts[index]];
					TileSettings.terrainData[index][SpawnManager.customCounts[index]] = null;
					return data;
				}
			}
		return new byte[bufferType];
	}

	static boolean flag = false;
	// Set when the music was restarted at a new volume.
	static boolean musicChanged;
}
