/*
 * Keeps a byte buffer covering the ground at a reduced scale, with a one-pixel border on each
 * side, split into 128-pixel blocks that each have a GroundShadowMap in the tiles grid. blitTile
 * and blitRegionClipped clip a ShadowSprite rectangle, combine its mask into the buffer and flag
 * the touched blocks dirty. checkSpan tests a clipped rectangle of the buffer, and renderTiles
 * draws the blocks through OpenGL. markTilesDirty skips marking while the grid is null, but
 * renderTiles indexes it directly, so createTileGrid has to run before rendering. Static helpers
 * decode bit-packed player updates, turn a local coordinate inside an 8-square area, and pass map
 * locations to PathWalker.
 */
import jaggl.OpenGL;

final class SceneTileRenderer {
    /**
     * Row length of buffer in bytes: the scaled scene width plus two border columns, so drawable
     * columns run from 1 to bufferStride - 2.
     */
    int bufferStride;
    /**
     * Row count of buffer: the scaled scene length plus two border rows; clipping keeps writes in
     * rows 1 to bufferHeight - 2.
     */
    private int bufferHeight;
    private GroundMesh sceneData;
    private OpenGlToolkit renderer;
    /**
     * Block col covers scene columns from col << tileShift up to, but not including, (col + 1) <<
     * tileShift, and rows work the same way.
     */
    private int tileShift;
    /**
     * Indexed [column][row]; entries stay null until createTileGrid fills them.
     */
    private GroundShadowMap[][] tiles;
    private int columnCount;
    private int rowCount;
    byte[] buffer;

    /**
     * For mode 7, clips the sprite's rectangle to the bordered buffer and returns
     * TextureLoader.hasOpaqueEdge for the covered bytes. Any other mode returns true without
     * looking, and a rectangle clipped to nothing returns false. Only the buffer is read, so the
     * top and left clips move index but track no source offset.
     */
    final boolean checkSpan(int x, CacheNode node, int mode, int y) {
        checkCalls++;
        ShadowSprite span = (ShadowSprite) node;
        // Moves into buffer coordinates; the +1 steps past the border column and row.
        x += span.baseOffset + 1;
        y += 1 + span.spanStart;
        if (mode != 7)
            return true;
        int index = x + y * bufferStride;
        int height = span.spanLength;
        int width = span.rowStride;
        int skip = -width + bufferStride;
        // Rows above row 1 are cut: y = -2 gives dy = 3, so the span starts at row 1 and is three
        // rows shorter.
        if (y <= 0) {
            int dy = 1 - y;
            y = 1;
            index += dy * bufferStride;
            height -= dy;
        }
        // Trims the span so its last row is bufferHeight - 2: bufferHeight 100, y 90 and height 15
        // give over 6, leaving rows 90 to 98.
        if (bufferHeight <= height + y) {
            int over = -bufferHeight + height + (y + 1);
            height -= over;
        }
        // Columns before 1 are dropped, and the dropped bytes are added to the per-row skip so
        // each row still advances one full stride.
        if (x <= 0) {
            int dx = 1 - x;
            x = 1;
            index += dx;
            width -= dx;
            skip += dx;
        }
        // x - -width is x + width; the right edge is trimmed to end at column bufferStride - 2.
        if (bufferStride <= x - -width) {
            int over = x - -width + (1 - bufferStride);
            skip += over;
            width -= over;
        }
        if (width > 0 && height > 0) {
            int size = 8;
            // Seven more rows are added to the row skip that is passed on together with the step
            // size 8.
            skip += (-1 + size) * bufferStride;
            return TextureLoader.hasOpaqueEdge(size, buffer, width, skip, 116, index, height);
        }
        return false;
    }

    /**
     * Reads a 2-bit opcode for one slot. Op 0 creates the player and returns true; ops 1 to 3 edit
     * the packed position in RegionLoader.utilsArray[slot] and return false. That packed value
     * keeps the level from bit 28 up, tile x in bits 14 to 21 and tile y in bits 0 to 7. Runtime
     * failures are rethrown wrapped with the slot and mode.
     */
    static final boolean readPlayerUpdate(IsaacPacket stream, int slot, byte mode) {
        try {
            packetReadCalls++;
            int op = stream.readBits(2, 8);
            if (op == 0) {
                // A set bit means another update for the same slot comes first, and it is read
                // recursively with mode -76.
                if (stream.readBits(1, 8) != 0)
                    readPlayerUpdate(stream, slot, (byte) -76);
                int offsetX = stream.readBits(6, 8);
                int offsetY = stream.readBits(6, 8);
                // A set bit stores the slot in PlayerUpdateQueue.pendingIndices at
                // RenderCommand.zeroCount and advances that counter.
                boolean addToList = stream.readBits(1, mode + 84) == 1;
                if (addToList)
                    PlayerUpdateQueue.pendingIndices[RenderCommand.zeroCount++] = slot;
                // Creating a player in a slot that is already occupied is rejected.
                if (PlayerList.localPlayerEntities[slot] != null)
                    throw new RuntimeException("hr:lr");
                GeneralUtils info = RegionLoader.utilsArray[slot];
                PlayerEntity player = PlayerList.localPlayerEntities[slot] = new PlayerEntity();
                player.index = slot;
                if (AppearanceCache.appearances[slot] != null)
                    player.setAppearance((byte) 90, AppearanceCache.appearances[slot]);
                player.setDirection(-101, info.scrollPosition, true);
                player.faceEntity = info.tickCount;
                // packed as level << 28 | x << 14 | y
                int packed = info.slotIndex;
                int level = packed >> 28;
                int tileX = packed >> 14 & 0xff;
                int tileY = packed & 0xff;
                player.running = info.unusedFlag;
                player.pathMoveTypes[0] = ByteStore.movementTypes[slot];
                player.height_level = (byte) level;
                // Tile coordinates count in steps of 64, refined by the 6-bit offsets and made
                // relative to the region: tileX 50, offsetX 10 and region_x 3200 give 10 + 3200 -
                // 3200 = 10.
                player.teleport(offsetX + (tileX << 6) + -NewsItem.region_x, -FileOnDisk.region_z + (offsetY + (tileY << 6)), (byte) -122);
                player.moved = false;
                // The packed entry is used up once the player exists.
                RegionLoader.utilsArray[slot] = null;
                return true;
            }
            if (op == 1) {
                int delta = stream.readBits(2, mode + 84);
                int oldPacked = RegionLoader.utilsArray[slot].slotIndex;
                // Only the level bits change: the low 28 bits are kept and the level wraps modulo
                // 4, so level 3 with delta 2 becomes 1.
                RegionLoader.utilsArray[slot].slotIndex = (oldPacked & 268435455) + (((oldPacked >> 28) - -delta & 3) << 28);
                return false;
            }
            if (op == 2) {
                // Of the five bits, the top two are added to the level and the low three pick one
                // of eight neighbouring tiles.
                int bits = stream.readBits(5, 8);
                int steps = bits >> 3;
                int facing = bits & 7;
                int cur = RegionLoader.utilsArray[slot].slotIndex;
                int newLevel = 3 & (cur >> 28) + steps;
                int tx = 255 & cur >> 14;
                int ty = cur & 255;
                // Facings 0 to 2 step to y - 1 with x - 1, x and x + 1; facings 3 and 4 move x
                // only; facings 5 to 7 step to y + 1 with x - 1, x and x + 1.
                if (facing == 0) {
                    --ty;
                    --tx;
                }
                if (facing == 1)
                    --ty;
                if (facing == 2) {
                    --ty;
                    ++tx;
                }
                if (facing == 3)
                    --tx;
                if (facing == 4)
                    ++tx;
                if (facing == 5) {
                    --tx;
                    ++ty;
                }
                if (facing == 6)
                    ++ty;
                if (facing == 7) {
                    ++tx;
                    ++ty;
                }
                RegionLoader.utilsArray[slot].slotIndex = (tx << 14) + (newLevel << 28) + ty;
                return false;
            }
            // Reads 18 bits: a 2-bit level delta, then 8-bit x and y deltas that wrap within 0 to
            // 255. The 65523 mask clears only bits that the shift by 8 drops anyway.
            int data = stream.readBits(18, 8);
            int levelDelta = data >> 16;
            int dxPacked = (65523 & data) >> 8;
            int dyPacked = 255 & data;
            int prev = RegionLoader.utilsArray[slot].slotIndex;
            if (mode != -76)
                readPlayerUpdate(null, -21, (byte) -61);
            int lvl = 3 & levelDelta + (prev >> 28);
            // prev >> 14 still carries the level bits, and the 255 mask strips them after the
            // delta is added: x 250 plus 10 gives 4.
            int nx = (prev >> 14) - -dxPacked & 255;
            int ny = dyPacked + prev & 255;
            RegionLoader.utilsArray[slot].slotIndex = ny + ((lvl << 28) - -(nx << 14));
            return false;
        } catch (RuntimeException e) {
            throw GroundDecoration.wrapException(e, "mg.J(" + (stream != null ? "{...}" : "null") + ',' + slot + ',' + mode + ')');
        }
    }

    /**
     * Flags every block that overlaps the w by h rectangle at (x, y); pixel p maps to block (p -
     * 1) >> 7, which undoes the border. For x = 1 and w = 128 only column 0 is marked, and for x =
     * 100 and w = 40 columns 0 and 1 are both marked.
     */
    private void markTilesDirty(int x, int pad, int w, int h, int y) {
        flagRegionCalls++;
        if (tiles != null) {
            int startX = -1 + x >> 7;
            int endX = w - 1 + x - 1 >> 7;
            int startY = y - 1 >> 7;
            int divisor = -41 / ((-67 - pad) / 49);
            int endY = -1 + y - 1 - -h >> 7;
            for (int tx = startX; tx <= endX; tx++) {
                GroundShadowMap[] column = tiles[tx];
                for (int ty = startY; ty <= endY; ty++)
                    column[ty].dirty = true;
            }
        }
    }

    /**
     * Replaces the grid and fills rows startRow to rowCount - 1, leaving earlier rows null; block
     * (column, row) gets buffer origin (1 + 128 * column, 1 + 128 * row).
     */
    final void createTileGrid(int startRow) {
        initCalls++;
        tiles = new GroundShadowMap[columnCount][rowCount];
        for (int row = startRow; rowCount > row; row++) {
            for (int column = 0; columnCount > column; column++)
                tiles[column][row] = new GroundShadowMap(renderer, this, sceneData, column, row, tileShift, 1 + 128 * column, row * 128 + 1);
        }
    }

    /**
     * Returns a local coordinate of a width by height object after its 8-square area is turned by
     * a number of quarter turns; the low bit of flags swaps the sizes first. Rotation 1 with
     * localY 2 and height 3 gives 1 + (-3 + 5) = 3, and rotation 2 with localX 0 and width 2 gives
     * 7 + (0 - 1) = 6. A true resetPacket clears INTERFACE_ON_NPC.
     */
    static final int rotateCoordinate(int width, boolean resetPacket, int localY, int rotation, int localX, int flags, int height) {
        rotation &= 3;
        if ((flags & 1) == 1) {
            int swap = height;
            height = width;
            width = swap;
        }
        if (resetPacket)
            INTERFACE_ON_NPC = null;
        rotateCalls++;
        if (rotation == 0)
            return localX;
        if (rotation == 1)
            return 1 + (-height + (7 - localY));
        if (rotation == 2)
            return 7 + (-localX - (-1 + width));
        return localY;
    }

    static boolean unusedFlag;

    /**
     * Clips the same way checkSpan does, but also tracks where reading starts in span.mask
     * (srcOffset) and how many mask bytes to skip per row (srcSkip). It then passes both to
     * GroundItemPile.subtractBytes and marks the touched blocks dirty; a rectangle clipped to
     * nothing is neither written nor marked.
     */
    final void blitTile(CacheNode node, int x, byte mode, int y) {
        blitCalls++;
        ShadowSprite span = (ShadowSprite) node;
        x += 1 + span.baseOffset;
        y += 1 + span.spanStart;
        int dest = x + bufferStride * y;
        int srcOffset = 0;
        int h = span.spanLength;
        int pad = -47 % ((mode + 61) / 38);
        int w = span.rowStride;
        int destSkip = -w + bufferStride;
        int srcSkip = 0;
        if (y <= 0) {
            int dy = 1 + -y;
            dest += dy * bufferStride;
            h -= dy;
            // Mask rows are rowStride bytes long, so cutting dy rows moves the source start by w *
            // dy; w is still unclipped at this point.
            srcOffset += w * dy;
            y = 1;
        }
        if (bufferHeight <= h + y) {
            int over = -bufferHeight + (1 + (y - -h));
            h -= over;
        }
        // The left clip skips dx mask bytes at the start of each row, matching the dx destination
        // bytes skipped.
        if (x <= 0) {
            int dx = 1 - x;
            srcSkip += dx;
            w -= dx;
            dest += dx;
            x = 1;
            destSkip += dx;
            srcOffset += dx;
        }
        // Bytes cut from the right end of each row are added to both skips, which keeps source and
        // destination aligned row by row.
        if (x - -w >= bufferStride) {
            int over = -bufferStride + (1 + (x + w));
            destSkip += over;
            w -= over;
            srcSkip += over;
        }
        if (w > 0 && h > 0) {
            GroundItemPile.subtractBytes(-74, dest, buffer, srcOffset, h, srcSkip, destSkip, w, span.mask);
            markTilesDirty(x, -116, w, h, y);
        }
    }

    static OutgoingPacket INTERFACE_ON_NPC = new OutgoingPacket(68, 11);

    /**
     * A flag of -33 or more makes one more call with -118, and that call stops there.
     */
    public static void clearStaticCaches(byte flag) {
        INTERFACE_ON_NPC = null;
        scratchGrid = null;
        if (flag >= -33)
            clearStaticCaches((byte) -118);
    }

    /**
     * Splits a packed location key and passes it to PathWalker.walkTo. Types 10, 11 and 22 use the
     * loc type's footprint, with the sizes swapped for rotations 1 and 3 and its blocked-sides
     * mask rotated; any other type passes its type and rotation with zero size. Every mode except
     * 10392 first calls rotateCoordinate with a true flag, which clears INTERFACE_ON_NPC.
     */
    static final void addLocation(int x, int y, long info, int mode) {
        locationCalls++;
        if (mode != 10392)
            rotateCoordinate(-120, true, 87, -47, 77, 7, -70);
        int type = (int) info >> 14 & 0x1f;
        // 0x35442a shifted right by 20 leaves only bits 20 and 21, so rotation is 0 to 3.
        int rotation = ((int) info & 0x35442a) >> 20;
        // The id is the high 32 bits with the sign bit cleared.
        int id = (int) (info >>> 32) & Integer.MAX_VALUE;
        if (type == 10 || type == 11 || type == 22) {
            LocType locType = WindowState.npc_type_list.list(id, false);
            int sizeY;
            int sizeX;
            if (rotation == 0 || rotation == 2) {
                sizeY = locType.sizeY;
                sizeX = locType.sizeX;
            } else {
                sizeX = locType.sizeY;
                sizeY = locType.sizeX;
            }
            int offset = locType.blockedSides;
            // Rotates the four bits left by rotation places: 0b1000 rotated by 1 gives 0 + (8 >>
            // 3) = 0b0001.
            if (rotation != 0)
                offset = (0xf & offset << rotation) + (offset >> -rotation + 4);
            // mode - 10392 and mode ^ 0x2898 are both 0 when mode is 10392, because 0x2898 equals
            // 10392.
            PathWalker.walkTo(sizeX, sizeY, true, 0, x, mode - 10392, 0, offset, y);
        } else
            PathWalker.walkTo(0, 0, true, type, x, mode ^ 0x2898, rotation, 0, y);
    }

    /**
     * Turns off lighting and fog, sets blending, then draws each block that holds a visible scene
     * tile within radius of (baseX, baseY). visible is indexed by offset plus radius, so each side
     * needs at least 2 * radius + 1 entries. The batched path draws a whole block as soon as one
     * visible tile is found; the other path gathers index data for only the visible tiles and
     * draws those.
     */
    final void renderTiles(int baseX, boolean[][] visible, int baseY, int resetBuffer, int radius, boolean batched) {
        renderCalls++;
        renderer.setLightingEnabled(false, -113);
        renderer.setFogEnabled(false, (byte) 58);
        renderer.bindTexture((byte) -51, -2);
        renderer.setTextureCombine(1, 34166);
        if (resetBuffer != 0)
            buffer = null;
        renderer.setBlendMode(1, -22);
        // The texture matrix built below is scale * c - col, so c = col * 128 * unitScale maps to
        // 0 and every further 128 * unitScale units add 1; rows work the same way.
        float scale = 1.0F / (128 * renderer.unitScale);
        if (batched) {
            for (int row = 0; row < rowCount; row++) {
                int tileYStart = row << tileShift;
                int tileYEnd = 1 + row << tileShift;
                for (int col = 0; columnCount > col; col++) {
                    int tileXStart = col << tileShift;
                    int tileXEnd = col + 1 << tileShift;
                    tileFound:
                    for (int tileX = tileXStart; tileXEnd > tileX; tileX++) {
                        if (-radius <= tileX + -baseX && tileX + -baseX <= radius) {
                            for (int tileY = tileYStart; tileYEnd > tileY; tileY++) {
                                if (-radius <= tileY - baseY && radius >= tileY + -baseY && visible[radius + (-baseX + tileX)][radius + (tileY - baseY)]) {
                                    // 5890 is GL_TEXTURE and 5888 is GL_MODELVIEW, so only the
                                    // texture matrix is changed for each block.
                                    OpenGL.glMatrixMode(5890);
                                    OpenGL.glLoadIdentity();
                                    OpenGL.glScalef(scale, scale, 1.0F);
                                    OpenGL.glTranslatef(-col / scale, -row / scale, 1.0F);
                                    OpenGL.glMatrixMode(5888);
                                    tiles[col][row].draw((byte) -126);
                                    // Leaves both tile loops, so each block is drawn at most once
                                    // per call.
                                    break tileFound;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            for (int row = 0; row < rowCount; row++) {
                int tileYStart = row << tileShift;
                int tileYEnd = row + 1 << tileShift;
                for (int col = 0; col < columnCount; col++) {
                    int count = 0;
                    int tileXStart = col << tileShift;
                    int tileXEnd = col + 1 << tileShift;
                    Packet out = renderer.scratchBuffer;
                    out.position = 0;
                    for (int tileY = tileYStart; tileYEnd > tileY; tileY++) {
                        if (-baseY + tileY >= -radius && -baseY + tileY <= radius) {
                            // tileIndices is row-major with row length sceneData.width; index
                            // advances with tileX even for skipped tiles, which keeps it aligned.
                            int index = tileXStart + tileY * sceneData.width;
                            for (int tileX = tileXStart; tileXEnd > tileX; tileX++) {
                                if (tileX + -baseX >= -radius && radius >= -baseX + tileX && visible[-baseX + (tileX + radius)][radius + (-baseY + tileY)]) {
                                    short[] shorts = sceneData.tileIndices[index];
                                    if (shorts != null) {
                                        // Indices are written in the renderer's byte order, each
                                        // masked to an unsigned 16-bit value; count tallies
                                        // indices, not bytes.
                                        if (renderer.bigEndian) {
                                            for (int i = 0; shorts.length > i; i++) {
                                                out.writeShort(-2045573048, 65535 & shorts[i]);
                                                count++;
                                            }
                                        } else {
                                            for (int j = 0; shorts.length > j; j++) {
                                                count++;
                                                out.writeShortLittleEndian(4, 65535 & shorts[j]);
                                            }
                                        }
                                    }
                                }
                                index++;
                            }
                        }
                    }
                    if (count > 0) {
                        OpenGL.glMatrixMode(5890);
                        OpenGL.glLoadIdentity();
                        OpenGL.glScalef(scale, scale, 1.0F);
                        OpenGL.glTranslatef(-col / scale, -row / scale, 1.0F);
                        OpenGL.glMatrixMode(5888);
                        // 5123 is GL_UNSIGNED_SHORT, matching the 16-bit entries written into
                        // out.data.
                        tiles[col][row].drawIndexed(out.data, false, 5123, count);
                    }
                }
            }
        }
        // Restores an identity texture matrix so later drawing is not shifted by the last block's
        // transform.
        OpenGL.glMatrixMode(5890);
        OpenGL.glLoadIdentity();
        OpenGL.glMatrixMode(5888);
    }

    /**
     * Clips the same way blitTile does, but sends the rectangle to ClippedBlender.addBytes. It
     * writes and marks only when the clipped width exceeds maxWidth and some rows remain, so
     * maxWidth 0 gives blitTile's area test.
     */
    final void blitRegionClipped(CacheNode node, int x, int maxWidth, int y) {
        clipBlitCalls++;
        ShadowSprite span = (ShadowSprite) node;
        y += 1 + span.spanStart;
        x += 1 + span.baseOffset;
        int dest = bufferStride * y + x;
        int srcOffset = 0;
        int h = span.spanLength;
        int w = span.rowStride;
        int destSkip = bufferStride - w;
        if (y <= 0) {
            int dy = -y + 1;
            srcOffset += dy * w;
            dest += bufferStride * dy;
            y = 1;
            h -= dy;
        }
        int srcSkip = 0;
        if (y + h >= bufferHeight) {
            int over = -bufferHeight + (y - -h + 1);
            h -= over;
        }
        if (x <= 0) {
            int dx = -x + 1;
            srcSkip += dx;
            destSkip += dx;
            srcOffset += dx;
            w -= dx;
            x = 1;
            dest += dx;
        }
        if (bufferStride <= w + x) {
            int over = -bufferStride + x + (w + 1);
            destSkip += over;
            srcSkip += over;
            w -= over;
        }
        if (w > maxWidth && h > 0) {
            ClippedBlender.addBytes(dest, srcOffset, 11297, destSkip, w, h, buffer, span.mask, srcSkip);
            markTilesDirty(x, 88, w, h, y);
        }
    }

    /**
     * Counts calls to blitTile; the other fields ending in Calls count their own methods in the
     * same way.
     */
    static int blitCalls;
    static int packetReadCalls;
    static int flagRegionCalls;
    static int rotateCalls;
    static int clipBlitCalls;
    static int spareCounter;
    /**
     * A 128 by 128 static grid that clearStaticCaches releases.
     */
    static int[][] scratchGrid = new int[128][128];
    static int checkCalls;
    static int initCalls;
    static int renderCalls;

    static int locationCalls;

    /**
     * Sizes the buffer from the scene and keeps only whole blocks. For example, width 256,
     * unitSize 512, unitShift 9 and scaleShift 9 give stride 258, tileShift 7 and two columns;
     * width 300 would still give 300 >> 7 = 2 columns.
     */
    SceneTileRenderer(OpenGlToolkit renderer, GroundMesh sceneData) {
        this.renderer = renderer;
        this.sceneData = sceneData;
        bufferStride = (this.sceneData.width * this.sceneData.unitSize >> this.renderer.scaleShift) + 2;
        bufferHeight = 2 + (this.sceneData.length * this.sceneData.unitSize >> this.renderer.scaleShift);
        tileShift = this.renderer.scaleShift + 7 - this.sceneData.unitShift;
        buffer = new byte[bufferHeight * bufferStride];
        columnCount = this.sceneData.width >> tileShift;
        rowCount = this.sceneData.length >> tileShift;
    }
}
