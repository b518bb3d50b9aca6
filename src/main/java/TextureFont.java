/*
 * Renders font glyphs through a hardware toolkit by baking all 256 glyphs into one square texture
 * atlas and one vertex buffer of quads at construction. The constructor builds either an
 * alpha-only atlas, with an ARGB fallback when the alpha format is unsupported, or a full-colour
 * ARGB atlas from each glyph's palette. It records which kind it built in hasAlpha. q binds that
 * texture, chooses combiner state from hasAlpha and the solid flag, moves the camera to the draw
 * position and draws the four vertices belonging to the character.
 */
import jaclib.memory.Buffer;
import jaclib.memory.Stream;

final class TextureFont extends ToolkitFont {
    
    /**
     * Atlas holding all 256 glyphs in a 16 by 16 grid of square cells.
     */
    private TextureHandle texture;
    
    /**
     * True for an alpha-only atlas; q then always takes the alpha combiner path.
     */
    private boolean hasAlpha;
    
    private HardwareToolkit canvas;
    
    /**
     * Holds four vertices per glyph in character order, so character c starts at vertex c * 4.
     */
    private VertexBuffer vertexBuffer;
    
    @Override
    final void q(char c, int x, int y, int colour, boolean solid) {
        canvas.setDepthTest(false);
        canvas.setTexture(false, texture);
        // A colour atlas drawn non-solid uses the default combiners on both inputs; every other
        // case uses the alpha combiner and passes colour to setAlphaRef.
        if (!hasAlpha && !solid)
            canvas.setTextureCombiners(RasterStatesC.rasterDefault, RasterStatesC.rasterDefault, 0);
        else {
            canvas.setTextureCombiners(RasterStatesC.rasterDefault, RasterStatesB.rasterAlpha, 0);
            canvas.setTextureSource(0, 61, TextureSourcePresets.factorSource);
            canvas.setAlphaRef((byte) -113, colour);
        }
        CameraTransform camera = canvas.getCamera(1);
        camera.GA(x, y, 0);
        canvas.submit(true);
        canvas.setVertexStream(vertexBuffer, 15, 0);
        canvas.setVertexLayout((byte) -62, canvas.texturedVertexLayout);
        // The start vertex is c * 4, so character 65 starts at vertex 260, and the two primitives
        // are the quad's triangles.
        canvas.drawPrimitives(2, c * 4, (byte) 112, PrimitivePresets.triangleFan);
        // The texture source is reset only on the path that changed it above.
        if (hasAlpha || solid)
            canvas.setTextureSource(0, 98, TextureSourceConfig.defaultSource);
    }
    
    @Override
    final void drawGlyphMasked(char c, int x, int y, int colour, boolean solid, GameStateReset state, int xOffset,
            int yOffset) {}
    
    /**
     * Reads exactly glyphs[0] through glyphs[255], so the array must hold at least 256 entries.
     */
    TextureFont(HardwareToolkit canvas, RtFontMetrics metrics, FontGlyphs[] glyphs, boolean hasAlpha) {
        super(canvas, metrics);
        this.canvas = canvas;
        // cellSize is the largest width or height of any glyph, which makes each cell square and
        // large enough for every glyph.
        int cellSize = 0;
        for (int index = 0; index < 256; index++) {
            FontGlyphs glyph = glyphs[index];
            if (glyph.height > cellSize)
                cellSize = glyph.height;
            if (glyph.width > cellSize)
                cellSize = glyph.width;
        }
        // All 256 glyphs are packed into a 16x16 grid of square cells.
        int size = cellSize * 16;
        if (hasAlpha) {
            byte[] pixels = new byte[size * size];
            for (int index = 0; index < 256; index++) {
                FontGlyphs glyph = glyphs[index];
                int glyphHeight = glyph.height;
                int glyphWidth = glyph.width;
                // The cell is at column index % 16 and row index / 16. Example: cellSize 12 and
                // index 37 give column 5, row 2, so the top-left texel is at x 60, y 24.
                int offsetX = index % 16 * cellSize;
                int offsetY = index / 16 * cellSize;
                int dstPos = offsetY * size + offsetX;
                int srcPos = 0;
                if (glyph.alpha == null) {
                    byte[] glyphPixels = glyph.pixels;
                    for (int row = 0; row < glyphHeight; row++) {
                        for (int col = 0; col < glyphWidth; col++)
                            pixels[dstPos++] = (byte) (glyphPixels[srcPos++] == 0 ? 0 : -1);
                        // Moves to the same column in the next atlas row.
                        dstPos += size - glyphWidth;
                    }
                } else {
                    byte[] glyphAlpha = glyph.alpha;
                    for (int row = 0; row < glyphHeight; row++) {
                        for (int col = 0; col < glyphWidth; col++)
                            pixels[dstPos++] = glyphAlpha[srcPos++];
                        dstPos += size - glyphWidth;
                    }
                }
            }
            // When the alpha format is unsupported, each alpha byte is moved into the top byte of
            // an ARGB texel with zero colour; sign extension is lost in the shift, so -1 gives
            // 0xff000000.
            if (!canvas.supportsFormat(AlphaFormats.alphaFormat, (byte) 40, CacheGroupA.byteType)) {
                int[] argbPixels = new int[pixels.length];
                for (int i = 0; i < pixels.length; i++)
                    argbPixels[i] = pixels[i] << 24;
                texture = canvas.createArgbTexture(size, size, -17318, argbPixels, false);
            } else
                texture = canvas.createAlphaTexture(pixels, 30569, size, false, AlphaFormats.alphaFormat, size);
            // q reads this flag to pick its combiner setup.
            this.hasAlpha = true;
        } else {
            int[] argbPixels = new int[size * size];
            for (int index = 0; index < 256; index++) {
                FontGlyphs glyph = glyphs[index];
                // This path colours each glyph from its own palette.
                int[] palette = glyph.palette;
                byte[] glyphAlpha = glyph.alpha;
                byte[] glyphPixels = glyph.pixels;
                int glyphHeight = glyph.height;
                int glyphWidth = glyph.width;
                int offsetX = index % 16 * cellSize;
                int offsetY = index / 16 * cellSize;
                int dstPos = offsetY * size + offsetX;
                int srcPos = 0;
                if (glyphAlpha != null) {
                    for (int row = 0; row < glyphHeight; row++) {
                        for (int col = 0; col < glyphWidth; col++) {
                            // Per-pixel alpha fills the top byte and the palette colour fills the
                            // bits below it.
                            argbPixels[dstPos++] = glyphAlpha[srcPos] << 24 | palette[glyphPixels[srcPos] & 0xff];
                            srcPos++;
                        }
                        dstPos += size - glyphWidth;
                    }
                } else {
                    for (int row = 0; row < glyphHeight; row++) {
                        for (int col = 0; col < glyphWidth; col++) {
                            int value;
                            // Zero pixels keep the array's default of 0, a fully transparent
                            // texel, while other pixels become opaque palette colours.
                            if ((value = glyphPixels[srcPos++]) != 0)
                                argbPixels[dstPos++] = 0xff000000 | palette[value & 0xff];
                            else
                                dstPos++;
                        }
                        dstPos += size - glyphWidth;
                    }
                }
            }
            texture = canvas.createArgbTexture(size, size, -17318, argbPixels, false);
            this.hasAlpha = false;
        }
        texture.configure(false, 27469, false);
        vertexBuffer = canvas.createVertexBuffer((byte) -61, false);
        // 20480 equals 256 quads times 4 vertices times 20 bytes, where 20 bytes are the five
        // 4-byte floats written per vertex below.
        vertexBuffer.allocate(20480, 20, (byte) -126);
        // The fill is tried up to four times: a null lock or a failed unlock leads to another
        // attempt, and a successful unlock ends the loop.
        for (int attempt = 0; attempt < 4; attempt++) {
            Buffer buffer = vertexBuffer.lock((byte) -20, true);
            if (buffer != null) {
                Stream stream = canvas.createStream(buffer, (byte) 89);
                // Atlas pixel positions are multiplied by these factors to give u and v; each
                // factor is the texture's reported scale for size, divided by size.
                float uScale = texture.scaleX(size, -8639) / size;
                float vScale = texture.scaleY(size, (byte) 72) / size;
                // One quad per glyph, each vertex written as x, y, z, u, v.
                for (int index = 0; index < 256; index++) {
                    FontGlyphs glyph = glyphs[index];
                    int glyphHeight = glyph.height;
                    int glyphWidth = glyph.width;
                    // Positions are local to the draw origin and shifted by the glyph offsets, and
                    // the texture coordinates cover only the glyph's own width and height within
                    // its cell.
                    int offsetY = glyph.offsetY;
                    int offsetX = glyph.offsetX;
                    float x = index % 16 * cellSize;
                    float y = index / 16 * cellSize;
                    float u0 = x * uScale;
                    float v0 = y * vScale;
                    float u1 = (x + glyphWidth) * uScale;
                    float v1 = (y + glyphHeight) * vScale;
                    // Both branches write the same 20 values per glyph, with corners in this
                    // order: (offsetX, offsetY), then down by the height, across by the width, and
                    // back up, which q draws as a fan.
                    if (Stream.method1519()) {
                        stream.method1522(offsetX);
                        stream.method1522(offsetY);
                        stream.method1522(0.0F);
                        stream.method1522(u0);
                        stream.method1522(v0);
                        stream.method1522(offsetX);
                        stream.method1522(offsetY + glyphHeight);
                        stream.method1522(0.0F);
                        stream.method1522(u0);
                        stream.method1522(v1);
                        stream.method1522(offsetX + glyphWidth);
                        stream.method1522(offsetY + glyphHeight);
                        stream.method1522(0.0F);
                        stream.method1522(u1);
                        stream.method1522(v1);
                        stream.method1522(offsetX + glyphWidth);
                        stream.method1522(offsetY);
                        stream.method1522(0.0F);
                        stream.method1522(u1);
                        stream.method1522(v0);
                    } else {
                        stream.method1529(offsetX);
                        stream.method1529(offsetY);
                        stream.method1529(0.0F);
                        stream.method1529(u0);
                        stream.method1529(v0);
                        stream.method1529(offsetX);
                        stream.method1529(offsetY + glyphHeight);
                        stream.method1529(0.0F);
                        stream.method1529(u0);
                        stream.method1529(v1);
                        stream.method1529(offsetX + glyphWidth);
                        stream.method1529(offsetY + glyphHeight);
                        stream.method1529(0.0F);
                        stream.method1529(u1);
                        stream.method1529(v1);
                        stream.method1529(offsetX + glyphWidth);
                        stream.method1529(offsetY);
                        stream.method1529(0.0F);
                        stream.method1529(u1);
                        stream.method1529(v0);
                    }
                }
                // Called once, after all 256 quads are written and before the unlock.
                stream.method1527();
                if (vertexBuffer.unlock(-22324))
                    break;
            }
        }
    }
}
