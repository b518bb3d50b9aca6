/*
 * Static graphics helpers and a texture wrapper. The helpers decode a layout record from a packet,
 * test ASCII letters, create a canvas view and draw cubic Bezier curves through `LineRenderer`.
 * Each instance owns one texture, built either from alpha bytes or from ARGB ints, and both
 * constructors configure it the same way. `clearCaches` nulls the static packet and protocol
 * objects, so code that runs later must not rely on them.
 */
import java.awt.Canvas;

final class GraphicsHelper extends GameStateReset {

    static int curveCount;
    TextureHandle renderTarget;
    static int createCount;
    static int checkCount;
    static OutgoingPacket outgoingPacket = new OutgoingPacket(31, -1);
    static int decodeCount;
    static ZoneProt REMOVE_GROUND_ITEM;
    static boolean finished = false;
    static boolean paused = false;

    static {
        REMOVE_GROUND_ITEM = new ZoneProt(8, 3);
    }

    public static void clearCaches(int level) {
        REMOVE_GROUND_ITEM = null;
        outgoingPacket = null;
        // `finished` is set only for levels of -36 and above; lower levels just clear the statics.
        if (level >= -36)
            finished = true;
    }

    /**
     * Reads fields in a fixed order that must match the sender: plane byte, two table-index bytes,
     * two signed shorts (offsets), two unsigned shorts (size), three ints, then one byte. `hidden`
     * is true only when that last byte equals `seed`. An index byte past the end of its table
     * throws ArrayIndexOutOfBoundsException.
     */
    final static LayoutConfig decodeGroundItem(int seed, Packet stream) {
        decodeCount++;
        int plane = stream.readUByte(104);
        AlignmentMode alignment = GlTexture1D.getAllowedModes((byte) -30)[stream.readUByte(seed ^ 0x6d)];
        Alignment align = ModelSpecTable.getSpecs((byte) -26)[stream.readUByte(102)];
        int offsetX = stream.readShort(4);
        int offsetY = stream.readShort(4);
        int width = stream.readUShort((byte) -87);
        int height = stream.readUShort((byte) -95);
        int valueA = stream.readInt(false);
        int valueB = stream.readInt(false);
        int valueC = stream.readInt(false);
        boolean hidden = stream.readUByte(seed ^ 0x55) == seed;
        return new LayoutConfig(plane, alignment, align, offsetX, offsetY, width, height, valueA, valueB, valueC, hidden);
    }

    GraphicsHelper(HardwareToolkit renderer, int id, int flags, byte[] data) {
        renderTarget = renderer.createAlphaTexture(data, 30569, id, false, AlphaFormats.alphaFormat,
                flags);
        renderTarget.configure(false, 27469, false);
    }

    /**
     * Returns true only for ASCII A–Z and a–z, so accented letters and digits give false. Any
     * `mode` other than 3 also nulls `REMOVE_GROUND_ITEM`.
     */
    final static boolean isAlphabetic(char c, int mode) {
        checkCount++;
        if (mode != 3)
            REMOVE_GROUND_ITEM = null;
        if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z'))
            return false;
        return true;
    }

    GraphicsHelper(HardwareToolkit renderer, int id, int flags, int[] data) {
        renderTarget = renderer.createArgbTexture(id, flags, -17318, data, false);
        renderTarget.configure(false, 27469, false);
    }

    final static Canvas2D createView(TextureProvider host, Canvas canvas, int check) {
        // A `check` below 43 returns null without creating a view or counting it.
        if (check < 43)
            return null;
        createCount++;
        return new DefaultCanvas2D(canvas, host);
    }

    // Cubic Bezier curve drawn as 32 line segments in 12-bit fixed point.
    static final void drawCurve(int startY, int startX, int ctrl1X, int ctrl1Y, int endY, int color, int ctrl2X,
            int endX, boolean counted, int ctrl2Y) {
        // When the start point equals the second control point and the first control point equals
        // the end, the curve is straight and one line is drawn.
        if (startX != ctrl2X || ctrl2Y != startY || ctrl1X != endX || endY != ctrl1Y) {
            int prevX = startX;
            int prevY = startY;
            int x0Scaled = startX * 3;
            int y0Scaled = 3 * startY;
            int x3Scaled = 3 * ctrl2X;
            int y2Scaled = 3 * ctrl2Y;
            int x1Scaled = 3 * ctrl1X;
            int y1Scaled = ctrl1Y * 3;
            // The curve is start + c·t + b·t² + a·t³. From these coefficients, `ctrl2` acts as the
            // control point next to the start and `ctrl1` as the one next to the end.
            int ax = x3Scaled + -x1Scaled + (endX - startX);
            int ay = y2Scaled + -y1Scaled + endY - startY;
            int bx = x0Scaled + (-x3Scaled + x1Scaled) - x3Scaled;
            int by = y0Scaled + -y2Scaled + (y1Scaled - y2Scaled);
            int cx = x3Scaled + -x0Scaled;
            int cy = y2Scaled + -y0Scaled;
            // t runs in 12-bit fixed point (4096 = 1.0) over 32 steps of 128. At t = 4096 the
            // three terms sum to end − start, so the last segment lands exactly on the end point.
            for (int t = 128; t <= 4096; t += 128) {
                // Each product is shifted right by 12 to keep t² and t³ on the same 4096 scale as
                // t.
                int tSquared = t * t >> 12;
                int tCubed = t * tSquared >> 12;
                int axT = tCubed * ax;
                int ayT = ay * tCubed;
                int bxT = tSquared * bx;
                int byT = by * tSquared;
                int cxT = t * cx;
                int cyT = t * cy;
                int nextX = startX - -(cxT + bxT + axT >> 12);
                int nextY = (cyT + (ayT - -byT) >> 12) + startY;
                // Draws the segment from the previous point to the new one, which then becomes the
                // previous point.
                LineRenderer.drawLine(0, nextY, nextX, prevX, prevY, color);
                prevX = nextX;
                prevY = nextY;
            }
        } else
            LineRenderer.drawLine(0, endY, endX, startX, startY, color);
        if (counted)
            curveCount++;
    }
}
