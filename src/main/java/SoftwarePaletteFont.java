/**
 * Draws bitmap font glyphs into a software canvas's int pixel array. Each glyph is stored as one
 * byte per pixel, and a zero byte is transparent. Each draw shifts the glyph by its stored offsets
 * and clips it to the canvas clip rectangle by adjusting the start positions, width, height and
 * per-row skips. It then hands off to a row loop that either writes one colour or maps each byte
 * through the shared palette. drawGlyphMasked clips the same way, but routes to masked loops that
 * further limit each row to a span taken from a JavaSpanMask. When the mask is null it falls back
 * to q. The draw methods index every glyph table by character code.
 */
final class SoftwarePaletteFont extends ToolkitFont {
    
    /**
     * Colour table used for every glyph, taken from the first glyph in the constructor; palette
     * drawing reads each pixel byte as an unsigned index from 0 to 255.
     */
    private int[] palette;
    
    /**
     * Per-character pixel bytes in row-major order, with a row stride equal to that glyph's width;
     * a zero byte leaves the destination untouched.
     */
    private byte[][] glyphPixels;
    
    private SoftwareCanvas2D canvas;
    
    /**
     * Unclipped glyph widths, which are also the source row stride; the masked draws receive this
     * value as srcStride.
     */
    private int[] glyphWidths;
    
    private int[] glyphHeights;
    
    /**
     * Per-character offsets added to the requested position before clipping, so the glyph box
     * starts at x + offsetX[c], y + offsetY[c].
     */
    private int[] offsetY;
    
    private int[] offsetX;
    
    // Draws the glyph through its palette, limited per row to the spans of the mask.
    private final void drawPaletteMasked(byte[] pixels, int[] dest, int[] palette, int colour, int srcPos, int dstPos,
            int width, int height, int dstSkip, int srcSkip, int x, int y, int srcStride, GameStateReset state,
            int xOffset, int yOffset) {
        JavaSpanMask glyphState = (JavaSpanMask) state;
        int[] rowOffsets = glyphState.rowStarts;
        int[] rowLengths = glyphState.rowLengths;
        // masked is the glyph's left edge measured from clipMinX, the same frame as a span start
        // plus xOffset, so the two can be compared directly in each row.
        int masked = x - canvas.clipMinX;
        int rowY = y;
        // Mask row 0 sits at screen row yOffset, so glyph rows above it are skipped: in the
        // destination by whole canvas rows, and in the source by whole glyph rows of srcStride.
        if (yOffset > y) {
            rowY = yOffset;
            dstPos += (yOffset - y) * canvas.screenWidth;
            srcPos += (yOffset - y) * srcStride;
        }
        // Drawing stops at whichever ends first, the mask or the glyph, and a mask that ends above
        // rowY makes the height negative so no row is drawn. Example: y 10, height 8, yOffset 12
        // and 4 mask rows give rowY 12 and height 16 - 12 = 4.
        if (yOffset + rowOffsets.length < y + height) {
            height = yOffset + rowOffsets.length - rowY;
        } else {
            height = y + height - rowY;
        }
        boolean unused = false;
        for (int curY = rowY; curY < rowY + height; curY++) {
            int rowX = rowOffsets[curY - yOffset] + xOffset;
            int rowLength = rowLengths[curY - yOffset];
            int rowWidth = width;
            // The span starts left of the glyph, so its first masked - rowX columns fall outside
            // and are dropped. Example: masked 5, rowX 2 and length 6 leave 3 columns drawn from
            // glyph column 0.
            if (masked > rowX) {
                int skip = masked - rowX;
                if (skip >= rowLength) {
                    // Every path, skipped or drawn, advances exactly width + srcSkip and width +
                    // dstSkip per row, which keeps the next row aligned.
                    srcPos += width + srcSkip;
                    dstPos += width + dstSkip;
                    continue;
                } else
                    rowLength -= skip;
            } else {
                // The span starts inside or right of the glyph: the first clip columns are passed
                // over and the usable width shrinks, and a span at or past the right edge skips
                // the row.
                int clip = rowX - masked;
                if (clip >= width) {
                    srcPos += width + srcSkip;
                    dstPos += width + dstSkip;
                    continue;
                }
                srcPos += clip;
                rowWidth -= clip;
                dstPos += clip;
            }
            // Only the overlap of the span and the remaining width is drawn; tail covers the
            // columns after the span, so clip plus the drawn columns plus tail equals width.
            int tail = 0;
            if (rowWidth < rowLength)
                rowLength = rowWidth;
            else
                tail = rowWidth - rowLength;
            for (int curX = -rowLength; curX < 0; curX++) {
                int value;
                // Bytes are signed, so & 0xff maps negative values to palette indices 128 to 255.
                if ((value = pixels[srcPos++]) != 0)
                    dest[dstPos++] = palette[value & 0xff];
                else
                    dstPos++;
            }
            srcPos += tail + srcSkip;
            dstPos += tail + dstSkip;
        }
    }
    
    /**
     * Unmasked copy of a clipped block in which each nonzero byte becomes its palette colour.
     */
    private final void drawPaletteRows(byte[] pixels, int[] dest, int[] palette, int srcPos, int dstPos, int width,
            int height, int dstSkip, int srcSkip) {
        // Each row is walked four pixels at a time and then through the width & 3 leftovers, with
        // counters running from a negative count up to zero. Example: width 7 gives one group of
        // four followed by three single pixels.
        int quads = -(width >> 2);
        width = -(width & 0x3);
        boolean unused = false;
        for (int curY = -height; curY < 0; curY++) {
            for (int curX = quads; curX < 0; curX++) {
                int value;
                if ((value = pixels[srcPos++]) != 0)
                    dest[dstPos++] = palette[value & 0xff];
                else
                    dstPos++;
                if ((value = pixels[srcPos++]) != 0)
                    dest[dstPos++] = palette[value & 0xff];
                else
                    dstPos++;
                if ((value = pixels[srcPos++]) != 0)
                    dest[dstPos++] = palette[value & 0xff];
                else
                    dstPos++;
                if ((value = pixels[srcPos++]) != 0)
                    dest[dstPos++] = palette[value & 0xff];
                else
                    dstPos++;
            }
            for (int curX = width; curX < 0; curX++) {
                int value;
                if ((value = pixels[srcPos++]) != 0)
                    dest[dstPos++] = palette[value & 0xff];
                else
                    dstPos++;
            }
            // The skips hold both the stride difference and any columns removed by horizontal
            // clipping.
            dstPos += dstSkip;
            srcPos += srcSkip;
        }
    }
    
    /**
     * Draws one glyph without a mask by clipping it to the canvas clip rectangle and passing it to
     * the solid or palette row loop.
     */
    @Override
    final void q(char c, int x, int y, int colour, boolean solid) {
        x += offsetX[c];
        y += offsetY[c];
        int glyphWidth = glyphWidths[c];
        int glyphHeight = glyphHeights[c];
        int canvasWidth = canvas.screenWidth;
        int dstPos = x + y * canvasWidth;
        int dstSkip = canvasWidth - glyphWidth;
        int srcSkip = 0;
        int srcPos = 0;
        // The top clip skips whole source rows using the full glyph width as stride, so it must
        // run before the left clip narrows glyphWidth.
        if (y < canvas.clipMinY) {
            int clipRows = canvas.clipMinY - y;
            glyphHeight -= clipRows;
            y = canvas.clipMinY;
            srcPos += clipRows * glyphWidth;
            dstPos += clipRows * canvasWidth;
        }
        // clipMaxY is exclusive, so the last row drawn is clipMaxY - 1.
        if (y + glyphHeight > canvas.clipMaxY)
            glyphHeight -= y + glyphHeight - canvas.clipMaxY;
        // The left clip moves both starts right and adds the removed columns to both skips, so
        // each row still advances a full stride. Example: width 10 at x -3 with clipMinX 0 draws 7
        // columns from source column 3, then skips 3, for 10 in total.
        if (x < canvas.clipMinX) {
            int clipCols = canvas.clipMinX - x;
            glyphWidth -= clipCols;
            x = canvas.clipMinX;
            srcPos += clipCols;
            dstPos += clipCols;
            srcSkip += clipCols;
            dstSkip += clipCols;
        }
        // The right clip only narrows the row, and the cut columns are passed over at the end of
        // each row through the skips.
        if (x + glyphWidth > canvas.clipMaxX) {
            int clipCols = x + glyphWidth - canvas.clipMaxX;
            glyphWidth -= clipCols;
            srcSkip += clipCols;
            dstSkip += clipCols;
        }
        // A glyph lying fully outside the clip area ends with a width or height of zero or less
        // and is not drawn.
        if (glyphWidth > 0 && glyphHeight > 0)
            if (solid)
                drawSolidRows(glyphPixels[c], canvas.pixels, colour, srcPos, dstPos, glyphWidth, glyphHeight, dstSkip,
                        srcSkip);
            else
                drawPaletteRows(glyphPixels[c], canvas.pixels, palette, srcPos, dstPos, glyphWidth, glyphHeight, dstSkip,
                        srcSkip);
    }
    
    /**
     * Entry i of every table belongs to character i; the width and height arrays are stored as
     * passed, while pixels and offsets are gathered from glyphs, and an empty glyphs array throws
     * at glyphs[0].
     */
    SoftwarePaletteFont(SoftwareCanvas2D canvas, RtFontMetrics metrics, FontGlyphs[] glyphs, int widths[], int heights[]) {
        super(canvas, metrics);
        this.canvas = canvas;
        this.canvas = canvas;
        glyphWidths = widths;
        glyphHeights = heights;
        glyphPixels = new byte[glyphs.length][];
        offsetY = new int[glyphs.length];
        offsetX = new int[glyphs.length];
        for (int i = 0; i < glyphs.length; i++) {
            glyphPixels[i] = glyphs[i].pixels;
            offsetY[i] = glyphs[i].offsetY;
            offsetX[i] = glyphs[i].offsetX;
        }
        palette = glyphs[0].palette;
    }
    
    // Fills the glyph with a single colour, limited per row to the spans of the mask.
    private final void drawSolidMasked(byte[] pixels, int[] dest, int colour, int srcPos, int dstPos, int width,
            int height, int dstSkip, int srcSkip, int x, int y, int srcStride, GameStateReset state, int xOffset,
            int yOffset) {
        JavaSpanMask glyphState = (JavaSpanMask) state;
        int[] rowOffsets = glyphState.rowStarts;
        int[] rowLengths = glyphState.rowLengths;
        // Follows the same span and row rules as drawPaletteMasked, except that each nonzero byte
        // is written as colour.
        int masked = x - canvas.clipMinX;
        int rowY = y;
        if (yOffset > y) {
            rowY = yOffset;
            dstPos += (yOffset - y) * canvas.screenWidth;
            srcPos += (yOffset - y) * srcStride;
        }
        if (yOffset + rowOffsets.length < y + height) {
            height = yOffset + rowOffsets.length - rowY;
        } else {
            height = y + height - rowY;
        }
        for (int curY = rowY; curY < rowY + height; curY++) {
            int rowX = rowOffsets[curY - yOffset] + xOffset;
            int rowLength = rowLengths[curY - yOffset];
            int rowWidth = width;
            if (masked > rowX) {
                int skip = masked - rowX;
                if (skip >= rowLength) {
                    srcPos += width + srcSkip;
                    dstPos += width + dstSkip;
                    continue;
                } else
                    rowLength -= skip;
            } else {
                int clip = rowX - masked;
                if (clip >= width) {
                    srcPos += width + srcSkip;
                    dstPos += width + dstSkip;
                    continue;
                }
                srcPos += clip;
                rowWidth -= clip;
                dstPos += clip;
            }
            int tail = 0;
            if (rowWidth < rowLength)
                rowLength = rowWidth;
            else
                tail = rowWidth - rowLength;
            for (int curX = -rowLength; curX < 0; curX++) {
                // Only zero versus nonzero matters here; the byte value itself is ignored.
                if (pixels[srcPos++] != 0)
                    dest[dstPos++] = colour;
                else
                    dstPos++;
            }
            srcPos += tail + srcSkip;
            dstPos += tail + dstSkip;
        }
    }
    
    /**
     * Single-colour counterpart of drawPaletteRows, using the same four-pixel unrolling and skip
     * handling.
     */
    private final void drawSolidRows(byte[] pixels, int[] dest, int colour, int srcPos, int dstPos, int width, int height,
            int dstSkip, int srcSkip) {
        int quads = -(width >> 2);
        width = -(width & 0x3);
        for (int curY = -height; curY < 0; curY++) {
            for (int curX = quads; curX < 0; curX++) {
                if (pixels[srcPos++] != 0)
                    dest[dstPos++] = colour;
                else
                    dstPos++;
                if (pixels[srcPos++] != 0)
                    dest[dstPos++] = colour;
                else
                    dstPos++;
                if (pixels[srcPos++] != 0)
                    dest[dstPos++] = colour;
                else
                    dstPos++;
                if (pixels[srcPos++] != 0)
                    dest[dstPos++] = colour;
                else
                    dstPos++;
            }
            for (int curX = width; curX < 0; curX++) {
                if (pixels[srcPos++] != 0)
                    dest[dstPos++] = colour;
                else
                    dstPos++;
            }
            dstPos += dstSkip;
            srcPos += srcSkip;
        }
    }
    
    /**
     * With a null mask this is exactly q; otherwise the glyph gets the same offset and clip steps
     * and is sent to a masked loop.
     */
    @Override
    final void drawGlyphMasked(char c, int x, int y, int colour, boolean solid, GameStateReset state, int xOffset,
            int yOffset) {
        if (state == null)
            q(c, x, y, colour, solid);
        else {
            x += offsetX[c];
            y += offsetY[c];
            int glyphWidth = glyphWidths[c];
            int glyphHeight = glyphHeights[c];
            int canvasWidth = canvas.screenWidth;
            int dstPos = x + y * canvasWidth;
            int dstSkip = canvasWidth - glyphWidth;
            int srcSkip = 0;
            int srcPos = 0;
            if (y < canvas.clipMinY) {
                int clipRows = canvas.clipMinY - y;
                glyphHeight -= clipRows;
                y = canvas.clipMinY;
                srcPos += clipRows * glyphWidth;
                dstPos += clipRows * canvasWidth;
            }
            if (y + glyphHeight > canvas.clipMaxY)
                glyphHeight -= y + glyphHeight - canvas.clipMaxY;
            if (x < canvas.clipMinX) {
                int clipCols = canvas.clipMinX - x;
                glyphWidth -= clipCols;
                x = canvas.clipMinX;
                srcPos += clipCols;
                dstPos += clipCols;
                srcSkip += clipCols;
                dstSkip += clipCols;
            }
            if (x + glyphWidth > canvas.clipMaxX) {
                int clipCols = x + glyphWidth - canvas.clipMaxX;
                glyphWidth -= clipCols;
                srcSkip += clipCols;
                dstSkip += clipCols;
            }
            // The clipped x and y let the masked loops line glyph rows and columns up with mask
            // spans, and glyphWidths[c] supplies the unclipped source stride.
            if (glyphWidth > 0 && glyphHeight > 0)
                if (solid)
                    drawSolidMasked(glyphPixels[c], canvas.pixels, colour, srcPos, dstPos, glyphWidth, glyphHeight,
                            dstSkip, srcSkip, x, y, glyphWidths[c], state, xOffset, yOffset);
                else
                    drawPaletteMasked(glyphPixels[c], canvas.pixels, palette, colour, srcPos, dstPos, glyphWidth,
                            glyphHeight, dstSkip, srcSkip, x, y, glyphWidths[c], state, xOffset, yOffset);
        }
    }
}
