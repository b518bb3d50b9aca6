/*
 * Drains the pending item-sprite requests, drawing each into target and unlinking it once drawn.
 * When ActiveToolkit.currentSlot is non-zero, drawing goes through a small separate canvas and
 * font, created on first use. Otherwise target serves as both canvases with PixelFormat.font, and
 * ClientReset.flush follows. releaseCaches drops the static state.
 */
import java.awt.Canvas;

final class ObjTypeRenderer {
    static LayerList layers = new LayerList();
    short[] shortsA;
    short[] shortsB;
    byte[] bytesA;
    static ResizeHelper resizer = new ResizeHelper(20);
    short[] shortsC;
    static int renderCounter;
    static int[] tempIndices;

    /**
     * resizer is always nulled; layers and tempIndices are nulled only when key is 25044.
     */
    public static void releaseCaches(int key) {
        resizer = null;
        if (key == 25044) {
            layers = null;
            tempIndices = null;
        }
    }

    static final void drawObjTypes(Canvas2D target, int seed) {
        renderCounter++;
        int probe = -28 / ((11 - seed) / 57);
        // An empty queue leaves everything untouched.
        if (Node.itemSpriteQueue.count(64) != 0) {
            if (ActiveToolkit.currentSlot != 0) {
                // render through a separate small offscreen toolkit, created on first use
                if (RuntimeExceptionWrapper.iconCanvas == null) {
                    Canvas canvas = new Canvas();
                    // A 36 by 32 canvas. Its font is loaded once with it and reused on later
                    // calls.
                    canvas.setSize(36, 32);
                    RuntimeExceptionWrapper.iconCanvas = Canvas2D.create(0, (byte) -48, canvas, 0, Archive31Holder.archive31, ErrorUtilities.textureProvider);
                    FontSlot.font = RuntimeExceptionWrapper.iconCanvas.createFont(RtFontMetrics.load(22121, 0, ResizeHelper.fonts_js5, IconIds.p11FullId), FontGlyphs.load(GeneralUtils.images_js5, IconIds.p11FullId, 0), true);
                }
                for (ItemSpriteRequest entry = (ItemSpriteRequest) Node.itemSpriteQueue.getFirst((byte) -25); entry != null; entry = (ItemSpriteRequest) Node.itemSpriteQueue.getNext(0)) {
                    ByteSource.obj_type_list.getItemSprite(FontSlot.font, entry.offset, entry.sizeX, entry.file, entry.sizeY, !entry.usePlayerAppearance ? null : NpcAnimator.selfPlayer.appearance, target, entry.group,
                            RuntimeExceptionWrapper.iconCanvas, false, false, false);
                    entry.unlink(1);
                }
                return;
            }
            for (ItemSpriteRequest entry = (ItemSpriteRequest) Node.itemSpriteQueue.getFirst((byte) -25); entry != null; entry = (ItemSpriteRequest) Node.itemSpriteQueue.getNext(0)) {
                // Here target is passed as both canvases, and only this path calls
                // ClientReset.flush afterwards.
                ByteSource.obj_type_list.getItemSprite(PixelFormat.font, entry.offset, entry.sizeX, entry.file, entry.sizeY, entry.usePlayerAppearance ? NpcAnimator.selfPlayer.appearance : null, target, entry.group,
                        target, false, false, false);
                entry.unlink(1);
            }
            ClientReset.flush(100);
            return;
        }
    }
}
