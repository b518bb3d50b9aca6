/**
 * Draws a list of decoded shapes into a whole texture and serves it either as monochrome rows or
 * as three colour channels. decodeParam builds the shape array (parameter 0) or sets the inherited
 * monochrome flag (parameter 1). applySpriteLayers points drawing at a target image, sets the clip
 * and draws each shape in the variant chosen by its colours. Each redraw fills every row at once,
 * so a change reported for one row refreshes the whole cached image.
 */
final class ShapeTextureOp extends PixelOperation {
    private TextureShape[] shapes;
    static OutgoingPacket outgoingPacket;
    static int setupCount;
    static int heightMapCount;
    static int heightMapBuildCount;
    static int colorMapCount;
    static int rotationScaleCount;
    static int entityRefreshCount;
    static int targetResetCount;
    static int unusedCount;
    static IncomingPacket incomingPacket;

    @Override
    final void decodeParam(int i, Packet stream, byte salt) {
        if (i == 0) {
            // Reads a count byte, then one type byte per shape. Types 0 to 3 each use their own
            // decoder, and any other type leaves the slot null. applySpriteLayers reads every
            // slot's colours, so each type must be 0 to 3.
            shapes = new TextureShape[stream.readUByte(114)];
            for (int index = 0; index < shapes.length; index++) {
                int shapeType = stream.readUByte(-64);
                switch (shapeType) {
                case 0:
                    shapes[index] = InputState.decodeShape(stream, (byte) 46);
                    break;
                case 2:
                    shapes[index] = CameraY.readBounds((byte) 99, stream);
                    break;
                case 1:
                    shapes[index] = PositionNode.readFromStream(-1, stream);
                    break;
                case 3:
                    shapes[index] = ReferenceNode.readBoundingBox(stream, -102);
                }
            }
        } else if (i == 1) {
            monochrome = stream.readUByte(-55) == 1;
        }
        int unusedQuotient = -27 / ((salt - 58) / 63);
        setupCount++;
    }

    @Override
    final int[] getMonochromePixels(int i, int row) {
        colorMapCount++;
        if (i < 112)
            clearStatics((byte) 40);
        int[] pixels = imageCache.getImage(row, (byte) 118);
        if (imageCache.changed)
            applySpriteLayers(-92, imageCache.getFullImages(0));
        return pixels;
    }

    /**
     * Only an argument of 9 drops the two packets. The static block creates them just once, so
     * after that they stay null.
     */
    public static void clearStatics(byte i) {
        if (i == 9) {
            outgoingPacket = null;
            incomingPacket = null;
        }
    }

    private final void applySpriteLayers(int i, int[][] target) {
        heightMapCount++;
        int width = TextureSizeOperation.pixelCount;
        int unusedQuotient = -30 / ((-2 - i) / 35);
        int height = TextureSizeOperation.height;
        SpotAnimationLoader.setRegionMap(target, true);
        LocType.setClip(TextureSizeOperation.heightMask, (byte) -46, 0, HeapPool.andMask, 0);
        if (shapes != null) {
            for (int index = 0; shapes.length > index; index++) {
                TextureShape shape = shapes[index];
                int fill = shape.fillColour;
                int line = shape.lineColour;
                // the negative colour decides which drawing variant is used
                if (fill < 0) {
                    if (line >= 0)
                        shape.drawScaled(height, width, false);
                } else if (line < 0)
                    shape.drawRegion(width, true, height);
                else
                    shape.drawFlipped(-110, width, height);
            }
        }
    }

    public ShapeTextureOp() {
        super(0, true);
    }

    /**
     * Only NPCs with a definition and player entities are refreshed, each told whether its height
     * level differs from the local player's; any other actor type, or null, reaches neither
     * refresh call.
     */
    static final void refreshEntityHeight(int i, Actor entity) {
        if (i != -1)
            outgoingPacket = null;
        entityRefreshCount++;
        if (entity instanceof NPC) {
            NPC npc = (NPC) entity;
            if (npc.definition != null)
                NpcUpdater.refresh(NpcAnimator.selfPlayer.height_level != npc.height_level, npc, true);
        } else if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            Sprite.refreshPlayer(-1, player.height_level != NpcAnimator.selfPlayer.height_level, player);
        }
    }

    @Override
    final int[][] getColourPixels(int i, int row) {
        heightMapBuildCount++;
        int[][] channels = colourBuffer.getRows(row, true);
        if (colourBuffer.dirty) {
            int width = TextureSizeOperation.pixelCount;
            int height = TextureSizeOperation.height;
            // Each redraw goes into a fresh height-by-width array, which is then unpacked into the
            // cached channel rows.
            int[][] drawn = new int[height][width];
            int[][][] allRows = colourBuffer.getFullRows((byte) -94);
            applySpriteLayers(i ^ 0x56d2, drawn);
            // split each packed colour into its three channels
            for (int y = 0; y < TextureSizeOperation.height; y++) {
                int[] source = drawn[y];
                int[][] rowChannels = allRows[y];
                int[] red = rowChannels[0];
                int[] green = rowChannels[1];
                int[] blue = rowChannels[2];
                for (int x = 0; x < TextureSizeOperation.pixelCount; x++) {
                    int colour = source[x];
                    // Reading bitAnd as a bitwise AND, each 8-bit channel ends up multiplied by
                    // 16, in 12-bit range: 0x123456 gives red 0x120, green 0x340 and blue 0x560.
                    blue[x] = BitMath.bitAnd(4080, colour << 4);
                    green[x] = BitMath.bitAnd(colour >> 4, 4080);
                    red[x] = BitMath.bitAnd(16711680, colour) >> 12;
                }
            }
        }
        if (i != -22151)
            getColourPixels(50, -8);
        return channels;
    }

    static final void resetTarget(int i, boolean skip) {
        targetResetCount++;
        // Nothing is reset when skip is true.
        if (!skip) {
            TrigTables.selectedIndex = -1;
            ClientReset.resetCount2 = i;
            TrigTables.selectedIndex = -1;
            SelectionReset.reset((byte) -102);
        }
    }

    static final int getRotationScale(int seed, int mode, int angle) {
        rotationScaleCount++;
        // Modes other than 4 and 5 return 256. Those two modes index bitMasks with angle & 3, so
        // angle 6 reads entry 2 and angle -1 reads entry 3.
        if (mode != 4 && mode != 5) {
            if (seed != 29496)
                refreshEntityHeight(-27, null);
            return 256;
        }
        return ColorEffect.bitMasks[angle & 3];
    }

    static {
        outgoingPacket = new OutgoingPacket(56, 4);
        incomingPacket = new IncomingPacket(6, 3);
    }
}
