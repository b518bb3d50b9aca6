/**
 * Fills triangles into the software toolkit's pixels for one thread. Coordinates are in clip
 * space: (0, 0) is the top left of the clip rectangle, row y starts at pixel lineOffsets[y].
 */
final class TriangleRasterizer {
	/**
	 * Supplies the pixels, the clip origin, the focal lengths and the textures.
	 */
	private SoftwareCanvas2D toolkit;
	/**
	 * The view centre in clip space.
	 */
	int originX;
	int originY;
	/**
	 * Spans are clipped to this when clipEdges is on; the end is exclusive.
	 */
	int clipWidth;
	int clipHeight;
	/**
	 * The pixel index of the first clip pixel of each clip row. Sized for any screen height.
	 */
	int[] lineOffsets = new int[4096];
	/**
	 * Transparency: 0 is opaque, 255 leaves the destination as it is.
	 */
	int alpha;
	/**
	 * Adds the colour onto the destination instead of blending it.
	 */
	boolean additive;
	/**
	 * Whether spans are clipped to 0..clipWidth; off when every corner lies inside.
	 */
	boolean clipEdges;
	/**
	 * Off while a caller draws with its own settings, on otherwise.
	 */
	boolean defaultMode = true;
	/**
	 * Whether the triangles given a depth are tested against, and written to, the toolkit's depth
	 * buffer (a DepthBufferedRenderer's). Off for the flat top-down view.
	 */
	boolean depthEnabled = true;
	/**
	 * Whether textures follow the perspective of their plane; off for the flat top-down view.
	 */
	boolean perspectiveEnabled = true;

	TriangleRasterizer(SoftwareCanvas2D toolkit) {
		this.toolkit = toolkit;
	}

	/**
	 * The screen position of clip space x 0.
	 */
	final int getOffsetX() {
		return toolkit.clipMinX;
	}

	/**
	 * The screen position of clip space y 0.
	 */
	final int getOffsetY() {
		return toolkit.clipMinY;
	}

	/**
	 * Fills the triangle in one colour.
	 */
	final void drawFlatTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int colour) {
		// Null depths skip the depth buffer entirely.
		fill(y0, y1, y2, x0, x1, x2, null, colour, colour, colour, false, null);
	}

	/**
	 * Fills the triangle in one colour at the corner depths z0..z2 (view distance), behind what
	 * is nearer in the depth buffer.
	 */
	final void fillTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int z0, int z1, int z2, int colour) {
		fill(y0, y1, y2, x0, x1, x2, new int[] { z0, z1, z2 }, colour, colour, colour, false, null);
	}

	/**
	 * Fills the triangle at the corner depths with the RGB corner colours blended across it.
	 */
	final void drawRgbTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int z0, int z1, int z2, int colour0, int colour1, int colour2) {
		fill(y0, y1, y2, x0, x1, x2, new int[] { z0, z1, z2 }, colour0, colour1, colour2, true, null);
	}

	/**
	 * As drawRgbTriangle, with 16-bit HSL corner colours.
	 */
	final void drawHslTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int z0, int z1, int z2, int hsl0, int hsl1, int hsl2) {
		drawRgbTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, RenderModelImpl.hslToRgb(hsl0), RenderModelImpl.hslToRgb(hsl1), RenderModelImpl.hslToRgb(hsl2));
	}

	/**
	 * Fills the triangle at the corner depths with the texture, which lies on the plane through
	 * the view-space points origin (originX0, originY0, originZ0), u end (.1) and v end (.2): one
	 * texture across from the origin to each end. The corner shades scale the texels: a 16-bit
	 * HSL colour by its lightness (64 keeps them as they are), an RGB colour by its brightest
	 * channel (128 keeps them).
	 */
	final void drawTexturedTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int z0, int z1, int z2, int shade0, int shade1, int shade2, int originX0, int originX1, int originX2, int originY0, int originY1, int originY2, int originZ0, int originZ1, int originZ2, int texture) {
		drawFoggedTexturedTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, 0, 0, 0, 0, shade0, shade1, shade2, originX0, originX1, originX2, originY0, originY1, originY2, originZ0, originZ1, originZ2, texture);
	}

	/**
	 * As drawTexturedTriangle, then blended towards fogColour by the corner fog amounts (0 none,
	 * 255 all fog).
	 */
	final void drawFoggedTexturedTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int z0, int z1, int z2, int fogColour, int fog0, int fog1, int fog2, int shade0, int shade1, int shade2, int originX0, int originX1, int originX2, int originY0, int originY1, int originY2, int originZ0, int originZ1, int originZ2, int texture) {
		int[] texels = toolkit.getTexturePixels(texture);
		// A texture not loaded yet is filled in its average colour.
		if (texels == null) {
			fill(y0, y1, y2, x0, x1, x2, new int[] { z0, z1, z2 }, RenderModelImpl.hslToRgb(toolkit.getTextureWidth(texture)), 0, 0, false, null);
			return;
		}
		// Layout read by texel: origin in 0..2, u axis in 3..5, v axis in 6..8.
		float[] plane = { originX0, originY0, originZ0, originX1 - originX0, originY1 - originY0, originZ1 - originZ0, originX2 - originX0, originY2 - originY0, originZ2 - originZ0 };
		// Kept in a field because fill reads it per pixel, so one instance must not be shared
		// across threads.
		textureFog = fogColour;
		// Fog amounts follow the depths at indexes 3..5.
		fill(y0, y1, y2, x0, x1, x2, new int[] { z0, z1, z2, fog0, fog1, fog2 }, brightness(shade0), brightness(shade1), brightness(shade2), true, new Object[] { texels, plane });
	}

	private int textureFog;

	/**
	 * A value with no bits above 16 counts as HSL, so an RGB colour with red 0 is read as HSL. HSL
	 * lightness 64 becomes 128, the shade that keeps texels.
	 */
	private static final int brightness(int shade) {
		if ((shade & ~0xffff) == 0)
			return (shade & 0x7f) << 1;
		return Math.max(shade >> 16 & 0xff, Math.max(shade >> 8 & 0xff, shade & 0xff));
	}

	/**
	 * Fills the triangle with the corner colours blended across it.
	 */
	final void drawShadedTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int colour0, int colour1, int colour2) {
		fill(y0, y1, y2, x0, x1, x2, null, colour0, colour1, colour2, true, null);
	}

	/**
	 * depths holds the corner depths, then for a texture the corner fog amounts; texture holds
	 * the texels and the texture plane, and c0..c2 are then the corner brightnesses.
	 */
	private final void fill(int y0, int y1, int y2, int x0, int x1, int x2, int[] depths, int c0, int c1, int c2, boolean shaded, Object[] texture) {
		int[] pixels = toolkit.pixels;
		if (pixels == null)
			return;
		// Depth is tested only when depths are given, depthEnabled is set and the toolkit is
		// depth-buffered.
		int[] depthBuffer = depths != null && depthEnabled && toolkit instanceof DepthBufferedRenderer ? ((DepthBufferedRenderer) toolkit).depthBuffer : null;
		int[] texels = texture == null ? null : (int[]) texture[0];
		// 4096 texels means 64 by 64; any other length is taken as 128 by 128.
		int textureSize = texels == null ? 0 : texels.length == 4096 ? 64 : 128;
		// Twice the signed area; zero means the corners are in a line and nothing is covered.
		float area = (float) (x1 - x0) * (y2 - y0) - (float) (x2 - x0) * (y1 - y0);
		if (area == 0.0F)
			return;
		// Rows are clamped to 0..clipHeight - 1.
		int top = Math.max(0, Math.min(y0, Math.min(y1, y2)));
		int bottom = Math.min(clipHeight - 1, Math.max(y0, Math.max(y1, y2)));
		for (int y = top; y <= bottom; y++) {
			// Pixels are sampled at their centres. Pixel x is covered when x + 0.5 lies in [left,
			// right), e.g. left 2.3 and right 5.5 cover 2, 3 and 4.
			float centreY = y + 0.5F;
			float left = Float.MAX_VALUE;
			float right = -Float.MAX_VALUE;
			float[] crossings = { crossing(x0, y0, x1, y1, centreY), crossing(x1, y1, x2, y2, centreY), crossing(x2, y2, x0, y0, centreY) };
			for (int i = 0; i < 3; i++) {
				if (!Float.isNaN(crossings[i])) {
					left = Math.min(left, crossings[i]);
					right = Math.max(right, crossings[i]);
				}
			}
			// No edge crosses this row's centre, as at a tip that starts below it.
			if (left > right)
				continue;
			int start = (int) Math.ceil(left - 0.5F);
			int end = (int) Math.ceil(right - 0.5F);
			// Without clipEdges the span must already lie in 0..clipWidth.
			if (clipEdges) {
				if (start < 0)
					start = 0;
				if (end > clipWidth)
					end = clipWidth;
			}
			// Only the first clipHeight entries are used, so lineOffsets must be set for each of
			// them.
			int offset = lineOffsets[y];
			for (int x = start; x < end; x++) {
				int colour = c0;
				float centreX = x + 0.5F;
				// Barycentric weights of corners 1 and 2; w0 is the rest, so the three sum to 1.
				float w1 = ((centreX - x0) * (y2 - y0) - (x2 - x0) * (centreY - y0)) / area;
				float w2 = ((x1 - x0) * (centreY - y0) - (centreX - x0) * (y1 - y0)) / area;
				float w0 = 1.0F - w1 - w2;
				if (depthBuffer != null) {
					// Depths carry 8 fractional bits, as in the toolkit's own depth-tested draws.
					int depth = (int) ((depths[0] * w0 + depths[1] * w1 + depths[2] * w2) * 256.0F);
					// An equal depth is not drawn: only a strictly nearer pixel wins.
					if (depth >= depthBuffer[offset + x])
						continue;
					depthBuffer[offset + x] = depth;
				}
				if (texels != null) {
					// The fog fraction runs from 0 (none) to 1 (all fog).
					float fog = (depths[3] * w0 + depths[4] * w1 + depths[5] * w2) / 255.0F;
					colour = texel(texels, textureSize, (float[]) texture[1], centreX, centreY, w1, w2);
					// A brightness of 128 keeps the texel; higher brightens it, and mix clamps
					// each channel at 255.
					colour = mix(colour, 0, 0, (c0 * w0 + c1 * w1 + c2 * w2) / 128.0F, 0.0F, 0.0F);
					colour = mix(colour, textureFog, 0, 1.0F - fog, fog, 0.0F);
				} else if (shaded)
					colour = mix(c0, c1, c2, w0, w1, w2);
				plot(pixels, offset + x, colour);
			}
		}
	}

	/**
	 * The texel seen at clip point (x, y): where the view ray through it meets the texture plane
	 * (origin, u axis, v axis), or, without perspective, at the point's share of the corners.
	 */
	private final int texel(int[] texels, int size, float[] plane, float x, float y, float w1, float w2) {
		float u;
		float v;
		if (perspectiveEnabled) {
			// The ray runs along d = (x - originX, y - originY, focal length); a point o + u M + v N
			// of the plane lies on it when u = -o.(d x N) / M.(d x N) and v = -o.(d x M) / N.(d x M).
			float dx = (x - originX) / toolkit.focalX;
			float dy = (y - originY) / toolkit.focalY;
			float nx = dy * plane[8] - plane[7];
			float ny = plane[6] - dx * plane[8];
			float nz = dx * plane[7] - dy * plane[6];
			float mx = dy * plane[5] - plane[4];
			float my = plane[3] - dx * plane[5];
			float mz = dx * plane[4] - dy * plane[3];
			u = -(plane[0] * nx + plane[1] * ny + plane[2] * nz) / (plane[3] * nx + plane[4] * ny + plane[5] * nz);
			v = -(plane[0] * mx + plane[1] * my + plane[2] * mz) / (plane[6] * mx + plane[7] * my + plane[8] * mz);
		} else {
			// Without perspective, corner 1 sits at u 1 and corner 2 at v 1, mapped affinely.
			u = w1;
			v = w2;
		}
		// The mask wraps the texture because size is a power of two. Negative values wrap too:
		// with size 64, u 1.25 gives column 16.
		int column = (int) (u * size) & size - 1;
		int row = (int) (v * size) & size - 1;
		return texels[column + row * size];
	}

	/**
	 * Where the edge from (xa, ya) to (xb, yb) crosses row y, or NaN when it does not.
	 */
	private static final float crossing(int xa, int ya, int xb, int yb, float y) {
		// A horizontal edge never crosses a pixel centre row; the other two edges bound the span.
		if (ya == yb)
			return Float.NaN;
		// y must lie between ya and yb, ends included, in either order.
		if ((y < ya || y > yb) && (y < yb || y > ya))
			return Float.NaN;
		return xa + (xb - xa) * (y - ya) / (yb - ya);
	}

	private static final int mix(int c0, int c1, int c2, float w0, float w1, float w2) {
		// Weighted per channel, then rounded and clamped to 0..255.
		int r = clampChannel((c0 >> 16 & 0xff) * w0 + (c1 >> 16 & 0xff) * w1 + (c2 >> 16 & 0xff) * w2);
		int g = clampChannel((c0 >> 8 & 0xff) * w0 + (c1 >> 8 & 0xff) * w1 + (c2 >> 8 & 0xff) * w2);
		int b = clampChannel((c0 & 0xff) * w0 + (c1 & 0xff) * w1 + (c2 & 0xff) * w2);
		return r << 16 | g << 8 | b;
	}

	private static final int clampChannel(float value) {
		int channel = (int) (value + 0.5F);
		return channel < 0 ? 0 : channel > 255 ? 255 : channel;
	}

	private final void plot(int[] pixels, int index, int colour) {
		// The top byte is dropped, so pixels never carry alpha.
		colour &= 0xffffff;
		if (alpha == 0) {
			pixels[index] = colour;
			return;
		}
		// alpha 128 gives opacity 128: half source, half destination.
		int opacity = 256 - alpha;
		int dest = pixels[index];
		// Red and blue are scaled in one multiply; 0xff00ff * 256 still fits in an int.
		int source = ((colour & 0xff00ff) * opacity >> 8 & 0xff00ff) + ((colour & 0xff00) * opacity >> 8 & 0xff00);
		if (additive) {
			// Each channel saturates at 255.
			int sum = source + dest;
			int redBlue = (source & 0xff00ff) + (dest & 0xff00ff);
			// Bits 8 and 24 catch blue and red overflow, bit 16 catches green overflow.
			int carry = (redBlue & 0x1000100) + (sum - redBlue & 0x10000);
			// Each carry bit becomes 0xff in its channel: 0xff + 0x02 gives carry 0x100 and a
			// result of 0xff.
			pixels[index] = (sum - carry | carry - (carry >>> 8)) & 0xffffff;
		} else {
			// The destination keeps alpha/256 of itself; with alpha 255 the source adds only
			// 1/256.
			dest = ((dest & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((dest & 0xff00) * alpha >> 8 & 0xff00);
			pixels[index] = source + dest;
		}
	}
}
