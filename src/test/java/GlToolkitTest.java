import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;

import jaggl.OpenGL;

import org.junit.Test;

/**
 * The GL toolkit on the jaggl stand-in, made as ColorPalette.createGlRenderer makes it once the
 * jaggl library is loaded: its textures upload their levels, its frame buffers attach their
 * targets and check that they are complete, its index and vertex buffers take their bytes
 * and are bound for drawing, and its font packs its glyphs into one texture.
 */
public class GlToolkitTest {

	private static GlCanvas2D toolkit() {
		Canvas canvas = new Canvas();
		canvas.setSize(640, 480);
		OpenGL openGL = new OpenGL();
		GlCanvas2D toolkit = new GlCanvas2D(openGL, canvas, openGL.init(canvas, 8, 8, 8, 24, 0, 0), null, null, 0);
		toolkit.initState(0);
		return toolkit;
	}

	/** The width, height and internal format of a level of the texture bound to the target. */
	private static int[] level(int target, int level) {
		// 4096, 4097 and 4099 are GL_TEXTURE_WIDTH, GL_TEXTURE_HEIGHT and
		// GL_TEXTURE_INTERNAL_FORMAT; the target is GL_TEXTURE_2D (3553) or a cube face.
		int[] value = new int[3];
		OpenGL.glGetTexLevelParameteriv(target, level, 4096, value, 0);
		OpenGL.glGetTexLevelParameteriv(target, level, 4097, value, 1);
		OpenGL.glGetTexLevelParameteriv(target, level, 4099, value, 2);
		return value;
	}

	@Test
	public void texturesUploadTheirLevelsInTheirFormats() {
		GlCanvas2D toolkit = toolkit();
		// A mipmapped 8 x 4 ARGB texture: each level halves both sides until the shorter is 1.
		GlTexture2D texture = new GlTexture2D(toolkit, 8, 4, true, new int[32], 0, 0);
		toolkit.bindTexture(true, texture);
		// 6408 is GL_RGBA. Levels run 8 x 4, 4 x 2, 2 x 1.
		assertEquals("[8, 4, 6408]", java.util.Arrays.toString(level(3553, 0)));
		assertEquals("[4, 2, 6408]", java.util.Arrays.toString(level(3553, 1)));
		assertEquals("[2, 1, 6408]", java.util.Arrays.toString(level(3553, 2)));
		// A width of 0 shows level 3 was never uploaded: the chain stops at 2 x 1.
		assertEquals(0, level(3553, 3)[0]);

		// A sprite's texture is made at the size asked for, the context taking any size.
		TextureHandle target = toolkit.createRenderTarget(AlphaFormats.alphaFormat, 0, 5, CacheGroupA.byteType, 3);
		assertTrue(target instanceof GlTexture2D);
		toolkit.bindTexture(true, target);
		// 6406 is GL_ALPHA, the alpha format asked for, at 3 x 5.
		assertEquals("[3, 5, 6406]", java.util.Arrays.toString(level(3553, 0)));

		// Each face of a mipmapped cube map gets its four levels, down to 1 x 1.
		GlTextureCube cube = new GlTextureCube(toolkit, 6408, 8, true, new int[6][64]);
		toolkit.bindTexture(true, cube);
		// 34069 to 34074 are the six GL_TEXTURE_CUBE_MAP faces; sides 8, 4, 2, 1 make level 3 the
		// last.
		for (int face = 34069; face <= 34074; face++) {
			assertEquals("[8, 8, 6408]", java.util.Arrays.toString(level(face, 0)));
			assertEquals("[1, 1, 6408]", java.util.Arrays.toString(level(face, 3)));
		}
	}

	@Test
	public void frameBufferIsCompleteWithTargetsOfOneSize() {
		GlCanvas2D toolkit = toolkit();
		FrameBuffer framebuffer = new FrameBuffer(toolkit);
		toolkit.bindFramebuffer(framebuffer, false);
		// Nothing attached yet.
		assertFalse(framebuffer.isComplete(28296));

		// A colour texture and a depth render buffer of the same size.
		framebuffer.attachTextureLevel(new Texture2D(toolkit, 34037, 6408, 64, 32), (byte) -6, 0);
		assertTrue(framebuffer.isComplete(28296));
		// 6402 is GL_DEPTH_COMPONENT.
		framebuffer.attachTextureBuffer(8, new RenderBuffer(toolkit, 6402, 64, 32), 85);
		assertTrue(framebuffer.isComplete(28296));

		// A target of another size is refused while others are attached.
		try {
			framebuffer.attachTextureLevel(new Texture2D(toolkit, 34037, 6408, 32, 32), (byte) -6, 1);
			// Reached only if the 32 x 32 texture was accepted.
			assertTrue(false);
		} catch (RuntimeException expected) {
		}

		// With its targets detached it is incomplete again.
		framebuffer.detachAttachment((byte) -76, 0);
		framebuffer.detachAttachment((byte) -76, 8);
		assertFalse(framebuffer.isComplete(28296));
		toolkit.unbindFramebuffer(framebuffer, (byte) -1);
	}

	@Test
	public void indexAndVertexBuffersHoldTheirBytesAndAreBound() {
		GlCanvas2D toolkit = toolkit();
		int[] bound = new int[1];
		byte[] read = new byte[6];

		// Three unsigned shorts (5123), low byte first: 0, 1, 2.
		IndexBuffer indices = toolkit.createIndexBuffer(new byte[] { 0, 0, 1, 0, 2, 0 }, 0, 6, false, 5123);
		// Rewritten with more indices than it was made for, it grows to hold them.
		indices.uploadIndices(6, new byte[] { 3, 0, 4, 0, 5, 0 }, -1842, 5123);
		// 34963 is GL_ELEMENT_ARRAY_BUFFER; reading it back shows what the buffer holds now.
		OpenGL.glGetBufferSubDataARB(34963, 0, 6, read, 0);
		assertEquals("[3, 0, 4, 0, 5, 0]", java.util.Arrays.toString(read));

		// Three floats of position and four colour bytes a vertex: 16 bytes apart.
		VertexBuffer vertices = toolkit.createVertexBuffer(new byte[48], false, 16, (byte) -112, 48);
		vertices.uploadVertices(-63, 16, new byte[] { 1, 2, 3, 4, 5, 6 }, 6);
		// 34962 is GL_ARRAY_BUFFER.
		OpenGL.glGetBufferSubDataARB(34962, 0, 6, read, 0);
		assertEquals("[1, 2, 3, 4, 5, 6]", java.util.Arrays.toString(read));

		// Drawing binds the vertex buffer for the attributes and the index buffer for the indices.
		OpenGL.glBindBufferARB(34962, 0);
		toolkit.bindVertexBuffer(null, 0);
		// Position as three GL_FLOATs at offset 0, colour as four GL_UNSIGNED_BYTEs at offset 12.
		toolkit.bindAttributes(new VertexAttribute(vertices, 5126, 3, 0), (byte) -103, null, new VertexAttribute(vertices, 5121, 4, 12), null);
		// 34964 is GL_ARRAY_BUFFER_BINDING; 34965 below is GL_ELEMENT_ARRAY_BUFFER_BINDING.
		OpenGL.glGetIntegerv(34964, bound, 0);
		assertEquals(vertices.bufferId, bound[0]);
		// Unbound first so drawElements has to bind the index buffer itself.
		OpenGL.glBindBufferARB(34963, 0);
		toolkit.drawElements(3, indices, 0, (byte) 63, 4);
		OpenGL.glGetIntegerv(34965, bound, 0);
		assertEquals(indices.bufferId, bound[0]);
	}

	@Test
	public void frameDrawsAndDeletesTheNamesReleasedDuringIt() {
		GlCanvas2D toolkit = toolkit();
		Sprite sprite = toolkit.createSprite(new int[16], 0, 4, 4, 4);
		sprite.drawScaled(10, 10, 8, 8);
		toolkit.C(0, 0, 20, 20, 0xff0000, 0);
		toolkit.drawParticles(new BoneSet());
		// A texture released during the frame (as its finalizer would) is deleted at its end.
		new Texture2D(toolkit, 3553, 6408, 4, 4).releaseTexture(0);
		// Counted, not yet deleted, until the frame is presented.
		assertEquals(1, toolkit.releasedTextureCount);
		toolkit.present();
		assertEquals(0, toolkit.releasedTextureCount);
	}

	@Test
	public void fontPacksItsGlyphsIntoOneTextureAndAQuadEach() {
		GlCanvas2D toolkit = toolkit();
		// 256 glyphs of 1 x 1 but 'A', 3 x 2 at offset (1, 0): 3-texel cells, a 48 x 48 atlas.
		ToolkitFont font = toolkit.createFont(TextMetricsTest.metrics(), SoftwareFontTest.glyphs(), true);
		assertTrue(font instanceof TextureFont);
		font.q('A', 7, 9, 0xffffff, false);
		// 256 cells of 3 texels, 16 to a row: 16 * 3 = 48 on each side, alpha only.
		assertEquals("[48, 48, 6406]", java.util.Arrays.toString(level(3553, 0)));
		// Drawing 'A' reads its quad from the bound buffer: x, y, z, u, v of each corner, the
		// first at the glyph's offset and the atlas cell of 'A' (column 1, row 4).
		byte[] quad = new byte[80];
		// 80 bytes a glyph, four corners of five 4-byte floats, so the quad of 'A' (65) starts at
		// byte 5200.
		OpenGL.glGetBufferSubDataARB(34962, 'A' * 80, 80, quad, 0);
		java.nio.FloatBuffer floats = java.nio.ByteBuffer.wrap(quad).order(java.nio.ByteOrder.nativeOrder()).asFloatBuffer();
		float[] corners = new float[20];
		floats.get(corners);
		// u = 1 * 3 / 48 = 0.0625 and v = 4 * 3 / 48 = 0.25 at the first corner; the far corner
		// adds the 3 x 2 glyph: 6 / 48 = 0.125, 14 / 48 = 0.2916667. Positions run from the
		// offset, x 1 to 4 and y 0 to 2, not from the drawing point (7, 9).
		assertEquals("[1.0, 0.0, 0.0, 0.0625, 0.25, 1.0, 2.0, 0.0, 0.0625, 0.2916667, "
			+ "4.0, 2.0, 0.0, 0.125, 0.2916667, 4.0, 0.0, 0.0, 0.125, 0.25]", java.util.Arrays.toString(corners));
	}
}
