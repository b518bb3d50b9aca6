/*
 * Builds a full mipmap chain on the CPU and uploads each level through OpenGL. It also holds
 * static packet descriptors, weekday abbreviations and a pixel format. generateMipmaps uploads a
 * level, box-filters it down into a second buffer, swaps the two buffers and repeats.
 */
import jaggl.OpenGL;

final class TextureUtil
{
	static IncomingPacket SEND_ICOMPONENT_SETTINGS = new IncomingPacket(96, 12);
	static int mipmapCalls;
	static ZoneProt zoneProt = new ZoneProt(14, 4);
	static int zeroSlot = 0;
	static String[] dayNames = {
		"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"
	};
	static IncomingPacket SEND_PROJECTILE_PACKET = new IncomingPacket(84, 16);
	static PixelFormat pixelFormat = new PixelFormat(4);
	static int spareSlot;
	static int sentinel = 0;

	static final void generateMipmaps(int glFormat, int texHeight, int texWidth, byte[] pixelData, int target, int internalFormat, int sentinel2)
	{
		// Any call with sentinel2 of -25 or more returns without uploading anything.
		if(sentinel2 >= -25)
			return;
		mipmapCalls++;
		// Non-positive sizes skip this check, but a positive size must be a power of two so that
		// each halving is exact.
		if(texWidth > 0 && !AnimatedModelBuilder.isPowerOfTwo(texWidth, 508337774))
			throw new IllegalArgumentException("");
		if(texHeight > 0 && !AnimatedModelBuilder.isPowerOfTwo(texHeight, 508337774))
			throw new IllegalArgumentException("");
		int componentCount = ComponentCounter.getComponentCount(-6407, glFormat);
		int mipLevel = 0;
		int minDimension = texHeight;
		if(texWidth < texHeight)
			minDimension = texWidth;
		int halfHeight = texHeight >> 1;
		int halfWidth = texWidth >> 1;
		byte[] currentLevel = pixelData;
		byte[] nextLevel = new byte[halfHeight * halfWidth * componentCount];
		while(true)
		{
			OpenGL.glTexImage2Dub(target, mipLevel, internalFormat, texWidth, texHeight, 0, glFormat, 5121, currentLevel, 0);
			// Stops once the smaller side reaches 1, not at 1x1; for example, an 8x4 texture
			// uploads 8x4, 4x2 and 2x1, three levels.
			if(minDimension <= 1)
				break;
			int srcRowStride = texWidth * componentCount;
			byte[] srcData = currentLevel;
			byte[] dstData = nextLevel;
			// each output texel is the average of a 2x2 block of the previous level
			for(int c = 0; c < componentCount; c++)
			{
				int dstIdx = c;
				int srcIdx = c;
				// srcIdx reads one row and srcIdx2 the row below. After a row of outputs srcIdx
				// has advanced one full row, so adding srcRowStride skips the row srcIdx2 already
				// read.
				int srcIdx2 = srcIdx + srcRowStride;
				for(int row = 0; row < halfHeight; row++)
				{
					for(int col = 0; col < halfWidth; col++)
					{
						int sum = srcData[srcIdx] & 0xff;
						srcIdx += componentCount;
						sum += srcData[srcIdx] & 0xff;
						srcIdx += componentCount;
						sum += srcData[srcIdx2] & 0xff;
						srcIdx2 += componentCount;
						sum += srcData[srcIdx2] & 0xff;
						// The average truncates: 1, 2, 2 and 2 sum to 7, which is stored as 1.
						dstData[dstIdx] = (byte)(sum >> 2);
						srcIdx2 += componentCount;
						dstIdx += componentCount;
					}
					srcIdx += srcRowStride;
					srcIdx2 += srcRowStride;
				}
			}
			currentLevel = dstData;
			// The caller's pixelData becomes the scratch buffer, so its contents are overwritten
			// from the third level on.
			nextLevel = srcData;
			texWidth = halfWidth;
			texHeight = halfHeight;
			mipLevel++;
			halfWidth >>= 1;
			halfHeight >>= 1;
			minDimension >>= 1;
		}
	}

	public static void releaseStatics(int version)
	{
		SEND_ICOMPONENT_SETTINGS = null;
		dayNames = null;
		pixelFormat = null;
		SEND_PROJECTILE_PACKET = null;
		zoneProt = null;
		if(version != 16)
			releaseStatics(126);
	}
}
