/*
 * Builds a cube-map texture from six square int pixel faces and holds several static helpers. One
 * helper runs the emitters of looping particle systems. Another draws a map element's icon and
 * wrapped label kept inside the WorldMap screen bounds, then records their hit area. The others
 * hash a string with the same arithmetic as String.hashCode, and compile a GL shader, returning
 * null when compilation fails.
 */
import jaggl.OpenGL;

final class GlCubeTexture extends GlBindableTexture implements CubeTexture {
	static int hashCalls;
	static int updateCalls;
	static int tooltipCalls;
	static int compileCalls;
	static int spareCalls;
	static LocModelEntry archiveHolder = new LocModelEntry();
	static int maxSize = BitMath.bitLength(-257, 1600);
	static int pendingCount = 0;
	static float cachedValue;
	static boolean active = false;
	static Js5 resourceArchive;

	static final void updateFlaggedEntries(byte dummy, Canvas2D canvas) {
		updateCalls++;
		if (dummy == 117) {
			// Walks activeSystems from first to last, only when dummy is 117, and skips every
			// system that is not looping.
			for (ParticleSystem group = ((ParticleSystem) AlphaFormats.activeSystems.getFirst((byte) -53)); group != null; group = ((ParticleSystem) AlphaFormats.activeSystems.getNext(-18176))) {
				if (group.looping)
					group.processEmitters(canvas);
			}
		}
	}

	static final void drawTooltip(int dummy, Canvas2D canvas, MapElement element, DefinitionEntry definition) {
		tooltipCalls++;
		Sprite sprite = definition.getSprite(false, 2, canvas);
		if (sprite != null) {
			int size = sprite.QA();
			if (sprite.b() > size)
				size = sprite.b();
			int padding = 10;
			int iconX = element.screenX;
			int iconY = element.screenY;
			if (dummy <= -116) {
				int lineCount = 0;
				int textWidth = 0;
				int textHeight = 0;
				if (definition.text != null) {
					// wrapText fills the shared LineBuffer.lines and returns how many entries are
					// valid; both loops below read only those entries.
					lineCount = TextResources.lineSplitter.wrapText(LineBuffer.lines, definition.text, null, null, 29169);
					for (int i = 0; i < lineCount; i++) {
						String line = LineBuffer.lines[i];
						// every line but the last carries a 4-character separator
						if (i < lineCount - 1)
							line = line.substring(0, line.length() - 4);
						int lineWidth = TooltipFont.font.getStringWidth(line);
						if (textWidth < lineWidth)
							textWidth = lineWidth;
					}
					// The double minus adds, so the height is the line height times the count plus
					// half the descent. It is used only to lift a label off the bottom edge.
					textHeight = TooltipFont.font.getLineHeight() * lineCount - -(TooltipFont.font.metrics.descent / 2);
				}
				int textX = size / 2 + element.screenX;
				int textY = element.screenY;
				// keep the icon inside the clip bounds and move the label along with it
				if (WorldMap.screenMinX + size <= iconX) {
					if (-size + WorldMap.screenMaxX < iconX) {
						iconX = -size + WorldMap.screenMaxX;
						textX = -(textWidth / 2) + -padding + WorldMap.screenMaxX + (-(size / 2) - 5);
					}
				} else {
					// Worked example with screenMinX 0, size 20, padding 10 and textWidth 60:
					// textX is 30 + 10 + 0 + 10 + 5 = 55. The box left edge set below is then 55 -
					// 5 - 30 = 20, right where the 20-wide icon ends.
					textX = textWidth / 2 + padding + (WorldMap.screenMinX - (-(size / 2) - 5));
					iconX = WorldMap.screenMinX;
				}
				// Off the bottom, textY is lifted by textHeight so the label ends padding above
				// the icon centre, which is screenMaxY - size/2. In bounds, textY stays at
				// element.screenY.
				if (iconY >= WorldMap.screenMinY - -size) {
					if (iconY > -size + WorldMap.screenMaxY) {
						textY = WorldMap.screenMaxY + (-(size / 2) + -padding - textHeight);
						iconY = WorldMap.screenMaxY + -size;
					}
				} else {
					iconY = WorldMap.screenMinY;
					textY = padding + WorldMap.screenMinY + size / 2;
				}
				// Maps the direction from the element's real position to the drawn icon onto a
				// 16-bit circle where 32767 is half a turn. A dx of 50 and dy of 0 gives pi/2 and
				// 16383; a dx of -50 gives -16383, masked to 49153; an unmoved icon gives atan2(0,
				// 0) = 0.
				int angle = (int) (32767.0 * (Math.atan2(-element.screenX + iconX, iconY - element.screenY) / 3.141592653589793)) & 0xffff;
				sprite.drawRotated(iconX + size / 2.0F, iconY + size / 2.0F, 4096, angle);
				int boxLeft = -2;
				int boxTop = -2;
				int boxRight = -2;
				int boxBottom = -2;
				if (definition.text != null) {
					boxTop = textY;
					boxLeft = -5 + textX - textWidth / 2;
					boxRight = 10 + (boxLeft + textWidth);
					boxBottom = lineCount * TooltipFont.font.getLineHeight() + boxTop + 3;
					if (definition.backgroundColour != 0) {
						canvas.C(boxLeft, boxTop, -boxLeft + boxRight, -boxTop + boxBottom, definition.backgroundColour, 0);
					}
					if (definition.borderColour != 0) {
						canvas.drawRect(boxLeft, boxTop, -boxLeft + boxRight, boxBottom - boxTop, definition.borderColour, 1);
					}
					for (int i = 0; lineCount > i; i++) {
						String line = LineBuffer.lines[i];
						if (-1 + lineCount > i)
							line = line.substring(0, -4 + line.length());
						TooltipFont.font.drawCentered(canvas, line, textX, textY, definition.textColour, true);
						textY += TooltipFont.font.getLineHeight();
					}
				}
				// Only elements with a target or a label get a hit area. After halving, size is
				// the half-extent added to and subtracted from iconX and iconY, and the box edges
				// fill the other four fields, staying -2 when there is no text.
				if (definition.targetId != -1 || definition.text != null) {
					ShapeBounds bounds = new ShapeBounds(element);
					size >>= 1;
					bounds.maxZ = boxRight;
					bounds.minZ = boxLeft;
					bounds.maxX = size + iconY;
					bounds.altMinX = boxTop;
					bounds.minX = -size + iconY;
					bounds.maxY = size + iconX;
					bounds.minY = -size + iconX;
					bounds.altMaxX = boxBottom;
					OverlayRegistry.boundsList.addLast(bounds, (byte) 122);
				}
			}
		}
	}

	/**
	 * Computes hash * 31 + c per character in wrapping int arithmetic, written as c - hash + (hash
	 * << 5). For example, "ab" gives 97, then 97 * 31 + 98 = 3105. Returns -39 without hashing
	 * when dummy is below 126.
	 */
	static final int hashString(int dummy, String text) {
		if (dummy < 126)
			return -39;
		hashCalls++;
		int length = text.length();
		int hash = 0;
		for (int i = 0; i < length; i++)
			hash = text.charAt(i) + -hash + (hash << 5);
		return hash;
	}

	public static void clearStatics(byte dummy) {
		resourceArchive = null;
		archiveHolder = null;
		if (dummy > -93)
			hashString(120, null);
	}

	static final Shader compileShader(int type, int dummy, OpenGlToolkit canvas, String source) {
		compileCalls++;
		long handle = OpenGL.glCreateShaderObjectARB(type);
		OpenGL.glShaderSourceARB(handle, source);
		if (dummy <= 16)
			clearStatics((byte) 26);
		OpenGL.glCompileShaderARB(handle);
		// The compile status lands in status[0]. On failure the info-log length goes into
		// status[1], and a log of that many bytes is printed only when the length exceeds 1.
		OpenGL.glGetObjectParameterivARB(handle, 35713, ShaderParams.status, 0);
		if (ShaderParams.status[0] == 0) {
			if (ShaderParams.status[0] == 0)
				System.out.println("Shader compile failed:");
			OpenGL.glGetObjectParameterivARB(handle, 35716, ShaderParams.status, 1);
			if (ShaderParams.status[1] > 1) {
				byte[] log = new byte[ShaderParams.status[1]];
				OpenGL.glGetInfoLogARB(handle, ShaderParams.status[1], ShaderParams.status, 1, log, 0);
				System.out.println(new String(log));
			}
			if (ShaderParams.status[0] == 0) {
				// A failed shader object is deleted before returning null, so callers must check
				// for null; on success the handle and its type are wrapped in a Shader.
				OpenGL.glDeleteObjectARB(handle);
				return null;
			}
		}
		return new Shader(canvas, handle, type);
	}

	/**
	 * faces must hold six arrays of size * size pixels, and the storage count passed up is their
	 * total. Faces go to the six consecutive cube-face targets from 34069, either directly at
	 * level 0 or through the inherited uploadInts when mipmapped.
	 */
	GlCubeTexture(OpenGlToolkit canvas, int size, boolean mipmapped, int[][] faces) {
		super(canvas, 34067, TextureUtil.pixelFormat, CacheGroupA.byteType, 6 * (size * size), mipmapped);
		context.bindTexture(false, this);
		if (!mipmapped) {
			for (int face = 0; face < 6; face++)
				OpenGL.glTexImage2Di(face + 34069, 0, getGlInternalFormat(false), size, size, 0, TextureOperationTexture.getGlPixelFormat((byte) 61, pixelFormat), context.intPixelType, faces[face], 0);
		} else {
			for (int face = 0; face < 6; face++)
				uploadInts(size, size, 16384, faces[face], 34069 + face);
		}
	}
}
