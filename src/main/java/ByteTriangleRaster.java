/**
 * Fills flat triangles into a byte-per-pixel buffer and holds static helpers used around it.
 * fillTriangle works out which vertex is on top and which is in the middle, steps each edge in
 * 16.16 fixed point, and hands each row's span to SpanFiller at the offset row times stride.
 * stride is only assigned in setGradient, so setGradient must run before fillTriangle for row
 * offsets to be right. On the static side are a bit-mask table, a shared packet and an empty text,
 * all dropped by releaseStatics, which applyStatus may call; setViewSize scales view sizes by 8
 * into shared view state. Most methods also bump a call counter.
 */
final class ByteTriangleRaster extends TriangleRaster
{
	// Fills a triangle into the byte buffer, stepping each edge in 16.16 fixed point.
	final void fillTriangle(int y0, byte flag, int y1, int x0, int y2, int x1, int x2)
	{
		fillTriangleCount++;
		// Each slope is the x change per row in 16.16, left at 0 for a horizontal edge so the
		// division never sees a zero row count. Example: x0=10, x1=30, y0=0, y1=5 gives (20<<16)/5
		// = 262144, which is 4 pixels per row.
		int slope01 = 0;
		if (y1 != y0)
			slope01 = (-x0 + x1 << 16) / (-y0 + y1);
		int unused = -106 / ((47 - flag) / 62);
		int slope12 = 0;
		if (y2 != y1)
			slope12 = (x2 + -x1 << 16) / (-y1 + y2);
		int slope02 = 0;
		if (y0 != y2)
			slope02 = (x0 + -x2 << 16) / (y0 + -y2);
		// Vertex y0 is on top here; the inner test picks y2 or y1 as the middle vertex. Every case
		// fills an upper part down to the middle vertex, then a lower part down to the bottom.
		if (y0 <= y1 && y0 <= y2)
		{
			if (y1 >= y2)
			{
				// Both edges leaving the top vertex start at its x in 16.16; x2 starts the third
				// edge at the middle vertex.
				x1 = x0 <<= 16;
				x2 <<= 16;
				// Rows above 0 are skipped by advancing each edge by -y0 steps of its slope, so
				// drawing starts at row 0 with the x the edge has there. Example: y0=-3 and
				// slope02=65536 add 3 pixels to x1.
				if (y0 < 0)
				{
					x1 -= y0 * slope02;
					x0 -= slope01 * y0;
					y0 = 0;
				}
				if (y2 < 0)
				{
					x2 -= y2 * slope12;
					y2 = 0;
				}
				// The slopes decide which edge is on the left: when slope01 exceeds slope02, the
				// edge toward y1 runs on the right. With a flat top (y0==y2) the upper part is
				// empty, so slope12 against slope01 decides instead.
				if (y2 != y0 && slope01 > slope02 || y0 == y2 && slope12 > slope01)
				{
					// Turns y1 and y2 into row counts for the lower and upper parts and y0 into a
					// buffer offset; with pre-decrement, a count of 0 draws no rows.
					y1 -= y2;
					y2 -= y0;
					y0 = stride * y0;
					for (/**/; --y2 >= 0; y0 += stride)
					{
						// x0 stays on edge 01 through both loops, while edge 12 takes over from
						// edge 02 at the middle vertex.
						SpanFiller.fillOnes(pixels, y0, true, x1 >> 16, x0 >> 16, 0);
						x0 += slope01;
						x1 += slope02;
					}
					for (/**/; --y1 >= 0; y0 += stride)
					{
						SpanFiller.fillOnes(pixels, y0, true, x2 >> 16, x0 >> 16, 0);
						x0 += slope01;
						x2 += slope12;
					}
					return;
				}
				y1 -= y2;
				y2 -= y0;
				y0 *= stride;
				for (/**/; --y2 >= 0; y0 += stride)
				{
					SpanFiller.fillOnes(pixels, y0, true, x0 >> 16, x1 >> 16, 0);
					x0 += slope01;
					x1 += slope02;
				}
				for (/**/; --y1 >= 0; y0 += stride)
				{
					SpanFiller.fillOnes(pixels, y0, true, x0 >> 16, x2 >> 16, 0);
					x0 += slope01;
					x2 += slope12;
				}
				return;
			}
			x2 = x0 <<= 16;
			x1 <<= 16;
			if (y0 < 0)
			{
				x2 -= y0 * slope02;
				x0 -= slope01 * y0;
				y0 = 0;
			}
			if (y1 < 0)
			{
				x1 -= y1 * slope12;
				y1 = 0;
			}
			if (y0 != y1 && slope02 < slope01 || y1 == y0 && slope02 > slope12)
			{
				y2 -= y1;
				y1 -= y0;
				y0 = stride * y0;
				for (/**/; --y1 >= 0; y0 += stride)
				{
					SpanFiller.fillOnes(pixels, y0, true, x2 >> 16, x0 >> 16, 0);
					x0 += slope01;
					x2 += slope02;
				}
				for (/**/; --y2 >= 0; y0 += stride)
				{
					SpanFiller.fillOnes(pixels, y0, true, x2 >> 16, x1 >> 16, 0);
					x1 += slope12;
					x2 += slope02;
				}
				return;
			}
			y2 -= y1;
			y1 -= y0;
			y0 *= stride;
			for (/**/; --y1 >= 0; y0 += stride)
			{
				SpanFiller.fillOnes(pixels, y0, true, x0 >> 16, x2 >> 16, 0);
				x0 += slope01;
				x2 += slope02;
			}
			for (/**/; --y2 >= 0; y0 += stride)
			{
				SpanFiller.fillOnes(pixels, y0, true, x1 >> 16, x2 >> 16, 0);
				x2 += slope02;
				x1 += slope12;
			}
			return;
		}
		// y0 is not on top, so y2 is the top vertex when it lies above y1; otherwise y1 is.
		if (y2 < y1)
		{
			if (y1 <= y0)
			{
				x0 = x2 <<= 16;
				if (y2 < 0)
				{
					x0 -= y2 * slope12;
					x2 -= y2 * slope02;
					y2 = 0;
				}
				x1 <<= 16;
				if (y1 < 0)
				{
					x1 -= slope01 * y1;
					y1 = 0;
				}
				// y2 lies strictly above both other vertices here, so the upper part is never
				// empty and the slope test alone fixes the sides.
				if (slope12 < slope02)
				{
					y0 -= y1;
					y1 -= y2;
					y2 = stride * y2;
					for (/**/; --y1 >= 0; y2 += stride)
					{
						SpanFiller.fillOnes(pixels, y2, true, x0 >> 16, x2 >> 16, 0);
						x0 += slope12;
						x2 += slope02;
					}
					for (/**/; --y0 >= 0; y2 += stride)
					{
						SpanFiller.fillOnes(pixels, y2, true, x1 >> 16, x2 >> 16, 0);
						x2 += slope02;
						x1 += slope01;
					}
					return;
				}
				y0 -= y1;
				y1 -= y2;
				y2 = stride * y2;
				for (/**/; --y1 >= 0; y2 += stride)
				{
					SpanFiller.fillOnes(pixels, y2, true, x2 >> 16, x0 >> 16, 0);
					x2 += slope02;
					x0 += slope12;
				}
				for (/**/; --y0 >= 0; y2 += stride)
				{
					SpanFiller.fillOnes(pixels, y2, true, x2 >> 16, x1 >> 16, 0);
					x1 += slope01;
					x2 += slope02;
				}
				return;
			}
			x1 = x2 <<= 16;
			if (y2 < 0)
			{
				x1 -= y2 * slope12;
				x2 -= slope02 * y2;
				y2 = 0;
			}
			x0 <<= 16;
			if (y0 < 0)
			{
				x0 -= slope01 * y0;
				y0 = 0;
			}
			if (slope02 > slope12)
			{
				y1 -= y0;
				y0 -= y2;
				y2 = stride * y2;
				// These loops advance x2 or x1 in the for header and the row offset in the body,
				// which has the same effect as the other loops.
				for (/**/; --y0 >= 0; x2 += slope02)
				{
					SpanFiller.fillOnes(pixels, y2, true, x1 >> 16, x2 >> 16, 0);
					x1 += slope12;
					y2 += stride;
				}
				for (/**/; --y1 >= 0; x1 += slope12)
				{
					SpanFiller.fillOnes(pixels, y2, true, x1 >> 16, x0 >> 16, 0);
					x0 += slope01;
					y2 += stride;
				}
				return;
			}
			y1 -= y0;
			y0 -= y2;
			y2 = stride * y2;
			for (/**/; --y0 >= 0; x2 += slope02)
			{
				SpanFiller.fillOnes(pixels, y2, true, x2 >> 16, x1 >> 16, 0);
				x1 += slope12;
				y2 += stride;
			}
			for (/**/; --y1 >= 0; x1 += slope12)
			{
				SpanFiller.fillOnes(pixels, y2, true, x0 >> 16, x1 >> 16, 0);
				x0 += slope01;
				y2 += stride;
			}
			return;
		}
		// y1 is on top in the remaining cases; y0 > y2 makes y2 the middle vertex, otherwise y0
		// is.
		if (y0 > y2)
		{
			x0 = x1 <<= 16;
			x2 <<= 16;
			if (y1 < 0)
			{
				x1 -= slope12 * y1;
				x0 -= slope01 * y1;
				y1 = 0;
			}
			if (y2 < 0)
			{
				x2 -= slope02 * y2;
				y2 = 0;
			}
			// y1 and y2 can be equal here, so a flat top is tested separately, as in the first
			// case.
			if (y1 != y2 && slope12 > slope01 || y2 == y1 && slope01 > slope02)
			{
				y0 -= y2;
				y2 -= y1;
				y1 = stride * y1;
				for (/**/; --y2 >= 0; y1 += stride)
				{
					SpanFiller.fillOnes(pixels, y1, true, x0 >> 16, x1 >> 16, 0);
					x1 += slope12;
					x0 += slope01;
				}
				for (/**/; --y0 >= 0; y1 += stride)
				{
					SpanFiller.fillOnes(pixels, y1, true, x0 >> 16, x2 >> 16, 0);
					x0 += slope01;
					x2 += slope02;
				}
				return;
			}
			y0 -= y2;
			y2 -= y1;
			y1 *= stride;
			for (/**/; --y2 >= 0; y1 += stride)
			{
				SpanFiller.fillOnes(pixels, y1, true, x1 >> 16, x0 >> 16, 0);
				x1 += slope12;
				x0 += slope01;
			}
			for (/**/; --y0 >= 0; y1 += stride)
			{
				SpanFiller.fillOnes(pixels, y1, true, x2 >> 16, x0 >> 16, 0);
				x2 += slope02;
				x0 += slope01;
			}
			return;
		}
		x2 = x1 <<= 16;
		x0 <<= 16;
		if (y1 < 0)
		{
			x1 -= y1 * slope12;
			x2 -= slope01 * y1;
			y1 = 0;
		}
		if (y0 < 0)
		{
			x0 -= y0 * slope02;
			y0 = 0;
		}
		if (slope12 > slope01)
		{
			y2 -= y0;
			y0 -= y1;
			y1 = stride * y1;
			for (/**/; --y0 >= 0; y1 += stride)
			{
				SpanFiller.fillOnes(pixels, y1, true, x2 >> 16, x1 >> 16, 0);
				x1 += slope12;
				x2 += slope01;
			}
			for (/**/; --y2 >= 0; y1 += stride)
			{
				SpanFiller.fillOnes(pixels, y1, true, x0 >> 16, x1 >> 16, 0);
				x0 += slope02;
				x1 += slope12;
			}
			return;
		}
		y2 -= y0;
		y0 -= y1;
		y1 = stride * y1;
		for (/**/; --y0 >= 0; y1 += stride)
		{
			SpanFiller.fillOnes(pixels, y1, true, x1 >> 16, x2 >> 16, 0);
			x1 += slope12;
			x2 += slope01;
		}
		for (/**/; --y2 >= 0; y1 += stride)
		{
			SpanFiller.fillOnes(pixels, y1, true, x1 >> 16, x0 >> 16, 0);
			x1 += slope12;
			x0 += slope02;
		}
	}
	final void clearPixels(int check)
	{
		clearPixelsCount++;
		// index starts at -1 because every write pre-increments. The unrolled loop clears 8 bytes
		// per pass while index is below length-8, then the tail loop clears the rest. Example:
		// length 20 gives last 12; passes end at index 7 and 15, and the tail clears 16 to 19.
		int index = -1;
		int last = -8 + this.pixels.length;
		while (index < last)
		{
			this.pixels[++index] = 0;
			this.pixels[++index] = 0;
			this.pixels[++index] = 0;
			this.pixels[++index] = 0;
			this.pixels[++index] = 0;
			this.pixels[++index] = 0;
			this.pixels[++index] = 0;
			this.pixels[++index] = 0;
		}
		if (check != 17530)
			setGradient(124, -112, 3, 82, -13);
		while (this.pixels.length - 1 > index)
			this.pixels[++index] = 0;
	}
	final void setGradient(int y, int rowLength, int x, int end, int unused)
	{
		baseX = x;
		baseY = y;
		// Row stride is rowLength minus x and sliceLength is end minus y; for example x=3,
		// rowLength=19 gives stride 16. baseX and baseY keep the raw origin.
		stride = -x + rowLength;
		sliceLength = end + -y;
		setGradientCount++;
	}
	final boolean isInBounds(int x, int y, byte flag)
	{
		boundsCheckCount++;
		if (flag < 111)
			setGradient(-114, -41, 106, -47, 102);
		// Only the area is checked: the result is true when x times y is at most the buffer
		// length, so 10 by 20 fits a 200-byte buffer exactly.
		if (y * x > this.pixels.length)
			return false;
		return true;
	}
	static final void applyStatus(String title, int limit, String text)
	{
		// Mode and edge sprite state are set before the message is shown; the static tables are
		// released afterwards only when limit is 32 or less.
		MessageBoxState.mode = 2;
		applyStatusCount++;
		LoginInfo.edgeSpriteState = -1;
		MessageDisplay.displayMessage(31644, text, false, title);
		if (limit <= 32)
			releaseStatics(false);
	}
	ByteTriangleRaster(Canvas2D owner, int width, int height)
	{
		// One byte per pixel; rows are addressed through stride, set later by setGradient, not
		// through width.
		pixels = new byte[height * width];
	}
	byte[] pixels;
	static TextBuffer emptyText;
	int sliceLength;
	// bitMasks[n] has the lowest n bits set.
	static int[] bitMasks;

	static
	{
		// Index 0 keeps the default 0, and index 32 is -1 with all 32 bits set, since Java masks
		// int shift counts and so (1<<32)-1 would give 0.
		int[] masks = new int[33];
		masks[1] = 1;
		masks[2] = 3;
		masks[3] = 7;
		masks[4] = 15;
		masks[5] = 31;
		masks[6] = 63;
		masks[7] = 127;
		masks[8] = 255;
		masks[9] = 511;
		masks[10] = 1023;
		masks[11] = 2047;
		masks[12] = 4095;
		masks[13] = 8191;
		masks[14] = 16383;
		masks[15] = 32767;
		masks[16] = 65535;
		masks[17] = 131071;
		masks[18] = 262143;
		masks[19] = 524287;
		masks[20] = 1048575;
		masks[21] = 2097151;
		masks[22] = 4194303;
		masks[23] = 8388607;
		masks[24] = 16777215;
		masks[25] = 33554431;
		masks[26] = 67108863;
		masks[27] = 134217727;
		masks[28] = 268435455;
		masks[29] = 536870911;
		masks[30] = 1073741823;
		masks[31] = Integer.MAX_VALUE;
		masks[32] = -1;
		bitMasks = masks;
		RECEIVE_FRIEND_CHAT_QUICK_MESSAGE_PACKET = new IncomingPacket(50, -1);
		emptyText = new TextBuffer("", 13);
	}
	static IncomingPacket RECEIVE_FRIEND_CHAT_QUICK_MESSAGE_PACKET;
	int stride;
	int baseX;
	static int applyStatusCount;
	static int setViewCount;
	static int setGradientCount;
	int baseY;
	static int fillTriangleCount;
	static int clearPixelsCount;
	static int boundsCheckCount;
	static final void setViewSize(boolean enabled, int x, int width, int height)
	{
		setViewCount++;
		// Each input is multiplied by 8 through the shift, so width 100 becomes 800. Scaled sizes
		// are always published, origin and extents only when spareCounter is 2, and the camera
		// zoom update runs after those writes.
		x <<= 3;
		height <<= 3;
		width <<= 3;
		ViewWidthScale.scaledWidth = width;
		ViewHeightScale.scaledHeight = height;
		if (ViewModeState.spareCounter == 2)
		{
			ViewOriginState.originX = x;
			ViewExtentState.unusedCount = height;
			ViewSizeState.viewWidth = width;
		}
		GlBindableTexture.updateCameraZoom(29199);
		ViewFlags.viewEnabled = enabled;
	}
	public static void releaseStatics(boolean retain)
	{
		// Passing false drops the shared mask table, empty text and packet; any later read of them
		// sees null.
		if (!retain)
		{
			bitMasks = null;
			emptyText = null;
			RECEIVE_FRIEND_CHAT_QUICK_MESSAGE_PACKET = null;
		}
	}
}
