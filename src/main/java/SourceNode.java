/*
 * A cache node wrapping a DrawableSource. Static members give a factory for a default canvas
 * renderer and a reset that drops the shared mode holder.
 */
import java.awt.Canvas;

final class SourceNode extends CacheableNode {
    DrawableSource source;
    static ModeHolder modeHolder = new ModeHolder();
    static int spareCount = 0;
    static int defaultColor = 16777215;
    static int createCount = 0;

    static final Canvas2D createCanvasGraphics(TextureProvider context, Canvas canvas, int size, int color) {
        createCount++;
        // Only color 16777215 (0xFFFFFF) builds a canvas; any other color yields null.
        if (color != 16777215) return null;
        return new DefaultCanvas2D(canvas, context, size);
    }

    public static void resetResourceMap(int color) {
        if (color != 16777215) defaultColor = 62;
        modeHolder = null;
    }

    SourceNode(DrawableSource source) {
        this.source = source;
    }
}
