/**
 * Draws the status area into a Canvas2D clipped to the given rectangle. While loading is below 100
 * percent, it fills the area and draws a 304-wide bordered bar whose fill is three pixels per
 * percent, so 50 percent gives 150, with the localized loading message centred on the bar, then
 * returns. Otherwise it derives view bounds around FontSelection.selectedValue and
 * ClientReset.resetCount2 from the size divided by ClipBounds.lodScale, then sets and prepares
 * ClipBounds. Only when flag is 71 does it process timed entries, spend one flash every 20 calls,
 * and optionally draw FPS and used memory in KB, changing colour above 65536. getTaggedValues
 * returns six tags in a fixed order.
 */
final class StatusOverlay {
    static CipherConfig cipherConfig = new CipherConfig(8, 0, 4, 1);
    static int taggedValuesCalls;
    static IncomingPacket SYSTEM_UPDATE_PACKET = new IncomingPacket(105, 2);
    static int drawStatusCalls;

    static final TaggedValue[] getTaggedValues(int key) {
        if (key != 15)
            cipherConfig = null;
        ++taggedValuesCalls;
        return (new TaggedValue[] { ModeConstants.live, RendererHolder.rendererTag, TagNode.nodeTag, TagTable.tableTag, TagSource.sourceTag, TileLightEntry.archiveTag });
    }

    public static void release(int key) {
        cipherConfig = null;
        if (key == -101)
            SYSTEM_UPDATE_PACKET = null;
    }

    static final void drawStatus(int height, int width, int y, byte flag, RtInterface ui, Canvas2D canvas, int x) {
        if (LoadingProgress.percent < 100)
            LoadingScreen.draw(canvas, (byte) 114, ui);
        ++drawStatusCalls;
        canvas.ca(x, y, width + x, height + y);
        if (LoadingProgress.percent < 100) {
            int barPadding = 20;
            int centerX = x + width / 2;
            int barY = -barPadding + y - (-(height / 2) + 18);
            canvas.C(x, y, width, height, -16777216, 0);
            canvas.drawRect(centerX - 152, barY, 304, 34, ColourSchemes.borderColours[ColourSettings.colour_id].getRGB(), 0);
            canvas.C(-150 + centerX, barY + 2, 3 * LoadingProgress.percent, 30, TerrainMesh.BAR_COLOURS[ColourSettings.colour_id].getRGB(), 0);
            RowFiller.statusFont.drawCentered(Base64Decoder.placeholderColours[ColourSettings.colour_id].getRGB(), barPadding + barY, InputPoller.loadingMessage.forLanguage(StreamCodec.language, flag ^ 0x4c33), true, centerX, -1);
            return;
        }
        int minX = -(int) (width / ClipBounds.lodScale) + FontSelection.selectedValue;
        int minY = (int) (height / ClipBounds.lodScale) + ClientReset.resetCount2;
        int maxX = FontSelection.selectedValue + (int) (width / ClipBounds.lodScale);
        int maxY = ClientReset.resetCount2 + -(int) (height / ClipBounds.lodScale);
        ViewExtents.unusedCounterA = (int) (height * 2 / ClipBounds.lodScale);
        ViewOrigin.left = FontSelection.selectedValue + -(int) (width / ClipBounds.lodScale);
        ObjectCache.unusedCounter = -(int) (height / ClipBounds.lodScale) + ClientReset.resetCount2;
        ViewSpan.width = (int) (2 * width / ClipBounds.lodScale);
        ClipBounds.setBounds(ClipBounds.offsetX + minX, ClipBounds.offsetY + minY, maxX - -ClipBounds.offsetX, maxY - -ClipBounds.offsetY, x, y, width + x, 1 + (height + y));
        ClipBounds.prepare(canvas);
        NodeList layerList = ClipBounds.getLayers(canvas);
        if (flag == 71) {
            TimedStringEntry.processEntries(canvas, (byte) -36, layerList, 0, 0);
            if (FlashState.flashesRemaining > 0) {
                TickTimer.counter--;
                if (TickTimer.counter == 0) {
                    TickTimer.counter = 20;
                    FlashState.flashesRemaining--;
                }
            }
            if (DebugSettings.display_fps) {
                int fpsY = width + x - 5;
                int fpsX = height + (y - 8);
                PixelFormat.font.drawStringRight(fpsX, fpsY, -128, 16776960, new StringBuilder("Fps:").append(FrameTimer.fps).toString(), -1);
                fpsX -= 15;
                Runtime runtime = Runtime.getRuntime();
                int memKb = (int) ((runtime.totalMemory() + -runtime.freeMemory()) / 1024L);
                int memColour = 16776960;
                if (memKb > 65536)
                    memColour = 16711680;
                PixelFormat.font.drawStringRight(fpsX, fpsY, -128, memColour, new StringBuilder("Mem:").append(memKb).append("k").toString(), -1);
                fpsX -= 15;
            }
        }
    }
}
