/**
 * Palette sprite data as stored in the sprite archive: one or more frames that share a palette
 * and a full size. Each frame has a trimmed rectangle (width x height at offsetX, offsetY inside
 * the full size, paddingRight and paddingBottom left over), palette indices (0 is transparent)
 * and optional alpha values. Toolkits turn it into sprites and font glyphs.
 *
 * File layout (big-endian): ushort frame count, ushort full width, ushort full height, ubyte
 * palette size n, then n - 1 colours (3 bytes RGB each; index 0 is transparent); then per frame:
 * ushort offsetX, ushort offsetY, ushort width, ushort height, ubyte flags (bit 0: alpha follows),
 * width * height index bytes, and with alpha width * height alpha bytes.
 */
final class FontGlyphs {
	int offsetX;
	int offsetY;
	int width;
	int height;
	int paddingRight;
	int paddingBottom;
	int[] palette;
	byte[] pixels;
	byte[] alpha;
	/**
	 * The full size of the frame, which the trimmed rectangle lies inside.
	 */
	int fullWidth;
	int fullHeight;

	/**
	 * The first frame of a file, or null while the file is not here.
	 */
	static final FontGlyphs load(Js5 archive, int group, int file) {
		FontGlyphs[] frames = decode(archive, group, file);
		// A file with zero frames is treated like a missing file.
		if (frames == null || frames.length == 0)
			return null;
		return frames[0];
	}

	/**
	 * All frames of the group's single file, or null while it is not here.
	 */
	static final FontGlyphs[] loadAll(Js5 archive, int group) {
		byte[] data = archive.getFile(group, (byte) 0);
		if (data == null)
			return null;
		return decode(data);
	}

	/**
	 * All frames of a file, or null while the file is not here.
	 */
	static final FontGlyphs[] decode(Js5 archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 0);
		if (data == null)
			return null;
		return decode(data);
	}

	static final FontGlyphs[] decode(byte[] data) {
		// A one-element array lets readUShort advance the read position in place.
		int[] position = new int[1];
		int count = readUShort(data, position);
		int fullWidth = readUShort(data, position);
		int fullHeight = readUShort(data, position);
		// A palette size of 0 or 1 still gives a one-entry palette holding only the transparent
		// slot.
		int paletteSize = data[position[0]++] & 0xff;
		int[] palette = new int[Math.max(1, paletteSize)];
		for (int i = 1; i < paletteSize; i++) {
			// The bytes are R, G, B, packed as 0xRRGGBB.
			palette[i] = ((data[position[0]] & 0xff) << 16) | ((data[position[0] + 1] & 0xff) << 8) | (data[position[0] + 2] & 0xff);
			// 0 marks transparency, so black is stored as 1.
			if (palette[i] == 0)
				palette[i] = 1;
			position[0] += 3;
		}
		FontGlyphs[] frames = new FontGlyphs[count];
		for (int i = 0; i < count; i++) {
			FontGlyphs frame = new FontGlyphs();
			frame.offsetX = readUShort(data, position);
			frame.offsetY = readUShort(data, position);
			frame.width = readUShort(data, position);
			frame.height = readUShort(data, position);
			int flags = data[position[0]++] & 0xff;
			// The padding is what is left of the full size; for example, full width 32, offset 4
			// and width 20 leave 8.
			frame.paddingRight = fullWidth - frame.width - frame.offsetX;
			frame.paddingBottom = fullHeight - frame.height - frame.offsetY;
			frame.fullWidth = fullWidth;
			frame.fullHeight = fullHeight;
			// All frames start with one shared palette. The recolouring methods assign a new
			// array, so the other frames keep theirs.
			frame.palette = palette;
			int size = frame.width * frame.height;
			frame.pixels = new byte[size];
			System.arraycopy(data, position[0], frame.pixels, 0, size);
			position[0] += size;
			// Alpha follows only when flag bit 0 is set; otherwise alpha stays null.
			if ((flags & 0x1) != 0) {
				frame.alpha = new byte[size];
				System.arraycopy(data, position[0], frame.alpha, 0, size);
				position[0] += size;
			}
			frames[i] = frame;
		}
		return frames;
	}

	private static final int readUShort(byte[] data, int[] position) {
		// Advances first, then reads the two bytes just passed as a big-endian value.
		position[0] += 2;
		return ((data[position[0] - 2] & 0xff) << 8) | (data[position[0] - 1] & 0xff);
	}

	/**
	 * Palette index of a colour, added to the palette when it is not in it yet.
	 */
	private final int paletteIndex(int colour) {
		// Slot 0 is skipped, so a colour is never given the transparent index.
		for (int i = 1; i < palette.length; i++)
			if (palette[i] == colour)
				return i;
		// Growing replaces the array, so frames that shared the old palette keep it.
		int[] grown = new int[palette.length + 1];
		System.arraycopy(palette, 0, grown, 0, palette.length);
		grown[palette.length] = colour;
		palette = grown;
		return palette.length - 1;
	}

	/**
	 * Makes every visible pixel half transparent.
	 */
	final void applyTransparency() {
		// Without alpha, visible pixels start fully opaque and index 0 fully clear.
		if (alpha == null) {
			alpha = new byte[pixels.length];
			for (int i = 0; i < pixels.length; i++)
				alpha[i] = (byte) (pixels[i] == 0 ? 0 : 255);
		}
		// Each call halves again: 255 becomes 127, then 63; 0 stays 0.
		for (int i = 0; i < alpha.length; i++)
			alpha[i] = (byte) ((alpha[i] & 0xff) >> 1);
	}

	/**
	 * Shows the sprite as locked: every colour becomes the grey of its brightness.
	 */
	final void applyLock() {
		// Slot 0 stays 0 in the new palette, so transparency is kept.
		int[] grey = new int[palette.length];
		for (int i = 1; i < palette.length; i++) {
			int colour = palette[i];
			// A plain average: for example, (200 + 100 + 0) / 3 = 100 gives grey 0x646464.
			int level = (((colour >> 16) & 0xff) + ((colour >> 8) & 0xff) + (colour & 0xff)) / 3;
			// A black average is stored as 1, keeping it apart from transparent 0.
			grey[i] = level == 0 ? 1 : (level << 16) | (level << 8) | level;
		}
		palette = grey;
	}

	/**
	 * Grows the drawn rectangle by border pixels on every side (taken from the padding and
	 * offsets), so that outlines have room.
	 */
	final void applyTint(int border) {
		// No side takes more than its offset or padding, so the rectangle stays inside the full
		// size. For example, border 2 with offsetX 1 adds 1 on the left.
		int left = Math.min(border, offsetX);
		int top = Math.min(border, offsetY);
		int right = Math.min(border, paddingRight);
		int bottom = Math.min(border, paddingBottom);
		int newWidth = width + left + right;
		int newHeight = height + top + bottom;
		byte[] newPixels = new byte[newWidth * newHeight];
		// The new margins are index 0 with alpha 0, so they are transparent.
		byte[] newAlpha = alpha == null ? null : new byte[newWidth * newHeight];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				newPixels[(y + top) * newWidth + x + left] = pixels[y * width + x];
				if (newAlpha != null)
					newAlpha[(y + top) * newWidth + x + left] = alpha[y * width + x];
			}
		pixels = newPixels;
		alpha = newAlpha;
		width = newWidth;
		height = newHeight;
		// Offsets and padding shrink by what was added, so the full size is unchanged.
		offsetX -= left;
		offsetY -= top;
		paddingRight -= right;
		paddingBottom -= bottom;
	}

	/**
	 * Paints every transparent pixel next to a visible one (left, right, above or below) in the
	 * given colour.
	 */
	final void applyOutline(int colour) {
		int index = paletteIndex(colour & 0xffffff);
		// Neighbours are tested on the original pixels, so new outline pixels never spread the
		// outline further.
		byte[] result = (byte[]) pixels.clone();
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				int i = y * width + x;
				if (pixels[i] != 0)
					continue;
				// Pixels at the rectangle's edges have no neighbour outside it.
				if ((x > 0 && pixels[i - 1] != 0) || (x < width - 1 && pixels[i + 1] != 0) || (y > 0 && pixels[i - width] != 0) || (y < height - 1 && pixels[i + width] != 0)) {
					result[i] = (byte) index;
					if (alpha != null)
						alpha[i] = (byte) 255;
				}
			}
		pixels = result;
	}

	/**
	 * Adds a shadow in the given colour: every transparent pixel whose upper left neighbour is
	 * visible takes the colour.
	 */
	final void applyColour(int colour) {
		int index = paletteIndex(colour & 0xffffff);
		// Runs from bottom right to top left and writes in place. Any pixel that would see a new
		// shadow pixel as its upper left has already been visited, so shadows never chain. Row 0
		// and column 0 never change.
		for (int y = height - 1; y > 0; y--)
			for (int x = width - 1; x > 0; x--) {
				int i = y * width + x;
				if (pixels[i] == 0 && pixels[i - width - 1] != 0) {
					pixels[i] = (byte) index;
					// The shadow's alpha is the top byte of colour, so an RGB-only colour gives
					// alpha 0.
					if (alpha != null)
						alpha[i] = (byte) ((colour >>> 24) & 0xff);
				}
			}
	}

	/**
	 * Mirrors the sprite left to right.
	 */
	final void flip() {
		byte[] result = new byte[pixels.length];
		byte[] resultAlpha = alpha == null ? null : new byte[alpha.length];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				// Each row is read from its right end.
				result[y * width + x] = pixels[y * width + width - 1 - x];
				if (resultAlpha != null)
					resultAlpha[y * width + x] = alpha[y * width + width - 1 - x];
			}
		pixels = result;
		alpha = resultAlpha;
		int left = offsetX;
		// The left and right margins swap; top and bottom stay.
		offsetX = paddingRight;
		paddingRight = left;
	}

	/**
	 * Turns the sprite a quarter turn clockwise.
	 */
	final void rotate() {
		byte[] result = new byte[pixels.length];
		byte[] resultAlpha = alpha == null ? null : new byte[alpha.length];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				// Source row y becomes target column height - 1 - y, and source column x becomes
				// target row x. The new width is the old height.
				int target = x * height + (height - 1 - y);
				result[target] = pixels[y * width + x];
				if (resultAlpha != null)
					resultAlpha[target] = alpha[y * width + x];
			}
		pixels = result;
		alpha = resultAlpha;
		int oldWidth = width;
		width = height;
		height = oldWidth;
		// The old offsets are saved first, since the assignments below overwrite them.
		int left = offsetX;
		int top = offsetY;
		// The margins turn with the pixels: bottom goes left, left goes top, right goes bottom,
		// and top goes right.
		offsetX = paddingBottom;
		offsetY = left;
		paddingBottom = paddingRight;
		paddingRight = top;
	}

	/**
	 * Grows the trimmed rectangle to the full size, the margins transparent.
	 */
	final void prepare() {
		// A MAX_VALUE border takes all of every offset and padding, leaving each at 0.
		applyTint(Integer.MAX_VALUE);
	}

	/**
	 * The RGB colour of each pixel, row by row; 0 where transparent.
	 */
	final int[] getPixels() {
		int[] rgb = new int[width * height];
		// Index 0 maps to palette[0], which every palette built here keeps at 0.
		for (int i = 0; i < rgb.length; i++)
			rgb[i] = palette[pixels[i] & 0xff];
		return rgb;
	}
}
