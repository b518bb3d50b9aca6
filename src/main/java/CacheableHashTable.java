/**
 * Hash table of CacheableNode chains, linked through the nodes' second links. Each bucket holds
 * a sentinel head, and findNode and findNextNode share the key and cursor fields, so a lookup and
 * its follow-up calls must not interleave with another lookup.
 */
final class CacheableHashTable {
    /**
     * Incremented once per floodFillTiles call; the other *CallCount fields count calls to their
     * own methods the same way, and updateStateCallCount is raised only after updateState's reset
     * step.
     */
    static int floodFillCallCount;
    static int sharedCounter = 0;
    static int findNodeCallCount;
    /**
     * Used as the mask bucketCount - 1 when picking a bucket, so an index never exceeds
     * bucketCount - 1; with 8 buckets, key 13 goes to bucket 13 & 7 = 5.
     */
    private int bucketCount;
    static int[] scratchInts = new int[14];
    static short[] result_id_buffer;
    /**
     * Cursor for the next node to examine in the current chain; null once a search has missed or
     * run out, which makes findNextNode return null at once.
     */
    private CacheableNode currentNode;
    static int updateStateCallCount;
    static int testFlagCallCount;
    /**
     * Each slot holds the sentinel built in the constructor, so a bucket is empty exactly when its
     * sentinel's links point back to itself.
     */
    private CacheableNode[] buckets;
    static int findNextNodeCallCount;
    /**
     * Key of the latest findNode call, reused by findNextNode to find further nodes with the same
     * key.
     */
    private long key;
    static int insertNodeCallCount;
    static int menuCheckCallCount;
    static Alignment alignment;
    static boolean[] flags = new boolean[200];
    static int state;

    static {
        alignment = new Alignment();
        state = 0;
    }

    /**
     * True only when bit 0x10 of flagBits is set. Its caller passes threshold 55; one of 36 or
     * below starts a flood fill from an off-map tile, which throws.
     */
    static final boolean testFlag(int flagBits, int threshold, int extra) {
        testFlagCallCount++;
        if (threshold <= 36)
            floodFillTiles(-58, null, true, 124, -54, (byte) 113);
        // For example flagBits 0x30 gives 0x30 & 0x10 = 0x10 and returns true, while 0x20 gives 0
        // and returns false.
        if ((flagBits & 0x10) == 0)
            return false;
        return true;
    }

    public static void clearBuffers(int seed) {
        // flags is nulled before the division, so when that division throws, flags is already null
        // while alignment, scratchInts and result_id_buffer keep their values.
        flags = null;
        // throws ArithmeticException for seed in -24..84
        int guard = 9 / ((30 - seed) / 55);
        alignment = null;
        scratchInts = null;
        result_id_buffer = null;
    }

    final CacheableNode findNode(long searchKey, int hashOffset) {
        findNodeCallCount++;
        key = searchKey;
        // Because + binds tighter than &, the index is (bucketCount + hashOffset) & searchKey;
        // only hashOffset -1 gives the same bucket that insertNode and findNextNode use.
        CacheableNode head = buckets[(int) (bucketCount + hashOffset & searchKey)];
        // Starts at the first real node after the sentinel; in an empty bucket this is the
        // sentinel itself, so the loop is skipped and null is returned.
        CacheableNode candidate = currentNode = head.nextCacheable;
        while (head != candidate) {
            // Nodes are matched on age, the field insertNode stores the key in; insertNode does
            // not reject duplicates, so several nodes may share a key.
            if (searchKey == candidate.age) {
                currentNode = candidate;
                CacheableNode found = candidate;
                // The cursor moves past the match so that findNextNode resumes with the node after
                // it rather than returning the same one again.
                currentNode = currentNode.nextCacheable;
                return found;
            }

            currentNode = currentNode.nextCacheable;
            candidate = currentNode;
        }

        currentNode = null;
        return null;
    }

    static final boolean isComponentInOpenMenu(int seed, int kind, int packedId) {
        menuCheckCallCount++;
        // Nothing can match while no menu is open, so the interface tables are not even read.
        if (!PixelFormat.menu_open)
            return false;
        // packedId carries the group in its upper 16 bits and the child in its lower 16;
        // 0x00050003 gives group 5, child 3.
        int group = packedId >> 16;
        int child = packedId & 0xffff;
        if (FriendChatState.interfaceGroups[group] == null || FriendChatState.interfaceGroups[group][child] == null)
            return false;
        // throws ArithmeticException for seed in -112..12
        int guard = -104 % ((seed + 50) / 63);
        RtInterface rtInterface = FriendChatState.interfaceGroups[group][child];
        // ~kind == 0 holds only for kind -1; for a type-0 interface the match is then by ancestry
        // rather than by the entry's priority.
        if (~kind == 0 && rtInterface.type == 0) {
            for (MenuEntry entry = ((MenuEntry) MenuHolder.menuEntries.first((byte) -25)); entry != null; entry = (MenuEntry) MenuHolder.menuEntries.next(0)) {
                // Only entries whose targetSlot is one of these five values are considered, the
                // same set tested in the direct-match loop below.
                if (entry.targetSlot == 5 || entry.targetSlot == 1012 || entry.targetSlot == 23 || entry.targetSlot == 60 || entry.targetSlot == 50) {
                    RtInterface parent = ClientUtil.getInterface(entry.targetIndex, 108);
                    // Climbs from the entry's target interface through findCachedInterface until
                    // it reaches this interface (true) or null, then moves on to the next entry.
                    do {
                        if (parent == null)
                            break;

                        if (parent.id_dword == rtInterface.id_dword) {
                            return true;
                        }

                        parent = ColorTagCache.findCachedInterface(parent, true);
                    } while (true);
                }
            }

            return false;
        }

        // Any other kind needs an entry whose priority equals kind and whose targetIndex is this
        // interface's id_dword.
        for (
                MenuEntry entry = ((MenuEntry) MenuHolder.menuEntries.first((byte) -25));
                entry != null;
                entry = (MenuEntry) MenuHolder.menuEntries.next(0)
        ) {
            if (kind == entry.priority && rtInterface.id_dword == entry.targetIndex && (entry.targetSlot == 5 || entry.targetSlot == 1012 || entry.targetSlot == 23 || entry.targetSlot == 60 || entry.targetSlot == 50)) {
                return true;
            }
        }

        return false;
    }

    final static boolean floodFillTiles(int startZ, ViewportOffset[][][] viewports, boolean isPrimary, int startX, int slot, byte tag) {
        floodFillCallCount++;
        // Tiles count as visited when their mark equals fill, so a fresh value from nextCacheSlot
        // makes marks left by earlier fills count as unvisited without clearing the array.
        byte fill = !isPrimary ? (byte) (0xff & GeneralUtils.nextCacheSlot) : (byte) 1;
        // A start tile already carrying this fill value returns false with no work done.
        if (fill == FillMarks.tileMarks[PlaneState.currentPlane][startX][startZ]) {
            return false;
        } else if (tag != -115)
            isComponentInOpenMenu(29, 112, -68);
        // The start tile needs bit 4 of its settings; without it nothing is queued and false is
        // returned.
        if ((TileSettings.tile_flags[PlaneState.currentPlane][startX][startZ] & 4) == 0)
            return false;
        int readIndex = 0;
        int writeIndex = 0;
        FillQueueX.packedX[writeIndex] = startX;
        FillQueueZ.packedZ[writeIndex++] = startZ;
        // The start is marked before the loop, so no neighbour check can queue it again; every
        // later tile is likewise marked at the moment it is queued.
        FillMarks.tileMarks[PlaneState.currentPlane][startX][startZ] = fill;
        while (readIndex != writeIndex) {
            // Low 16 bits hold the coordinate, bits 16-23 of packedX and packedZ give dirA and
            // dirC, bits 24-31 of packedX give dirB; packedX 0xD3120005 yields x 5, dirA 0x12,
            // dirB 0xD3.
            int x = 0xffff & FillQueueX.packedX[readIndex];
            int dirA = (0xffcd29 & FillQueueX.packedX[readIndex]) >> 16;
            int dirB = 0xff & FillQueueX.packedX[readIndex] >> 24;
            int z = 0xffff & FillQueueZ.packedZ[readIndex];
            int dirC = (0xff55b2 & FillQueueZ.packedZ[readIndex]) >> 16;
            // The queue is a ring of 4096 slots indexed with & 0xfff, and readIndex == writeIndex
            // means it is empty.
            readIndex = 0xfff & readIndex + 1;
            boolean openTile = false;
            // A tile with bit 4 clear is still visited and recorded on the planes above, but the
            // neighbour expansion further down runs only for tiles that keep bit 4.
            if ((0x4 & TileSettings.tile_flags[PlaneState.currentPlane][x][z]) == 0) {
                openTile = true;
            }
            boolean anyFilled = false;
            planeLoop:
            for (int plane = PlaneState.currentPlane + 1; plane <= 3; plane++) {
                // Planes above whose tile has bit 8 set are passed over without being marked.
                if ((TileSettings.tile_flags[plane][x][z] & 8) == 0) {
                    if (openTile && viewports[plane][x][z] != null) {
                        if (viewports[plane][x][z].wall != null) {
                            // For an open tile, a wall or secondary wall whose objectId matches a
                            // resolved direction key skips this plane; dirB and dirC are tested
                            // only when non-zero.
                            int keyA = OutgoingPacket.resolveObjectId(true, dirA);
                            if (keyA == viewports[plane][x][z].wall.objectId || viewports[plane][x][z].secondaryWall != null && keyA == viewports[plane][x][z].secondaryWall.objectId) {
                                continue;
                            }
                            if (dirB != 0) {
                                int keyB = OutgoingPacket.resolveObjectId(true, dirB);
                                if (keyB == viewports[plane][x][z].wall.objectId || viewports[plane][x][z].secondaryWall != null && viewports[plane][x][z].secondaryWall.objectId == keyB) {
                                    continue;
                                }
                            }
                            if (dirC != 0) {
                                int keyC = OutgoingPacket.resolveObjectId(true, dirC);
                                if (viewports[plane][x][z].wall.objectId == keyC || (viewports[plane][x][z].secondaryWall != null && viewports[plane][x][z].secondaryWall.objectId == keyC)) {
                                    continue;
                                }
                            }
                        }
                        ViewportOffset tile = viewports[plane][x][z];
                        if (tile.pool != null) {
                            for (PoolNode link = tile.pool; link != null; link = link.next) {
                                SceneEntity entity = link.owner;
                                if (entity instanceof Interface22) {
                                    Interface22 location = (Interface22) entity;
                                    // Shape 21 is compared as 19, and the key is rotation << 6 |
                                    // shape, so rotation 2 with shape 10 gives 138; a match on any
                                    // direction key skips the plane.
                                    int shape = location.getShape(12352);
                                    if (shape == 21) {
                                        shape = 19;
                                    }
                                    int typeBits = location.getRotation(15654);
                                    int packedKey = typeBits << 6 | shape;
                                    if (packedKey == dirA || dirB != 0 && packedKey == dirB || dirC != 0 && packedKey == dirC) {
                                        continue planeLoop;
                                    }
                                }
                            }
                        }
                    }
                    ViewportOffset tile = viewports[plane][x][z];
                    if (tile != null && tile.pool != null) {
                        for (PoolNode link = tile.pool; link != null; link = link.next) {
                            SceneEntity entity = link.owner;
                            // An entity covering more than one tile gets every tile of its
                            // minX..maxX by minZ..maxZ rectangle marked on this plane.
                            if (entity.maxX != entity.minX || entity.minZ != entity.maxZ) {
                                for (int fx = entity.minX; entity.maxX >= fx; fx++) {
                                    for (int fz = entity.minZ; entity.maxZ >= fz; fz++) {
                                        FillMarks.tileMarks[plane][fx][fz] = fill;
                                    }
                                }
                            }
                        }
                    }
                    FillMarks.tileMarks[plane][x][z] = fill;
                    anyFilled = true;
                }
            }
            if (anyFilled) {
                // Height is read from the terrain one plane above the current one, and only raises
                // maxY for this slot.
                int height = TerrainRenderer.terrainArray[1 + PlaneState.currentPlane].JA(x, z);
                if (BoundsMaxY.maxY[slot] < height) {
                    BoundsMaxY.maxY[slot] = height;
                }
                // Tile coordinates become world units by << 9, so tile 3 gives 1536.
                int worldX = x << 9;
                if (BoundsMinX.minX[slot] > worldX) {
                    BoundsMinX.minX[slot] = worldX;
                } else if (BoundsMaxX.maxX[slot] < worldX) {
                    BoundsMaxX.maxX[slot] = worldX;
                }
                int worldZ = z << 9;
                if (worldZ < BoundsMinZ.minZ[slot]) {
                    BoundsMinZ.minZ[slot] = worldZ;
                } else if (BoundsMaxZ.maxZ[slot] < worldZ) {
                    BoundsMaxZ.maxZ[slot] = worldZ;
                }
            }
            // Neighbours are queued only from tiles that keep bit 4; each one is skipped when
            // outside the scene or already marked with fill.
            if (!openTile) {
                if (x >= 1 && fill != FillMarks.tileMarks[PlaneState.currentPlane][-1 + x][z]) {
                    FillQueueX.packedX[writeIndex] = ClientUtil.bitOr(-754974720, ClientUtil.bitOr(x - 1, 1179648));
                    FillQueueZ.packedZ[writeIndex] = ClientUtil.bitOr(1245184, z);
                    writeIndex = 0xfff & 1 + writeIndex;
                    FillMarks.tileMarks[PlaneState.currentPlane][-1 + x][z] = fill;
                }
                // z is raised to look at the row z + 1 and is put back below before the east
                // neighbour is checked.
                z++;
                if (z < WhirlpoolDigest.size_z) {
                    // The diagonal (x - 1, z + 1) is queued only when both tiles beside it, (x, z
                    // + 1) and (x - 1, z), have bit 4 clear.
                    if (x - 1 >= 0 && fill != FillMarks.tileMarks[PlaneState.currentPlane][-1 + x][z] && (TileSettings.tile_flags[PlaneState.currentPlane][x][z] & 0x4) == 0 && (TileSettings.tile_flags[PlaneState.currentPlane][-1 + x][-1 + z] & 0x4) == 0) {
                        FillQueueX.packedX[writeIndex] = ClientUtil.bitOr(ClientUtil.bitOr(x - 1, 1179648), 1375731712);
                        FillQueueZ.packedZ[writeIndex] = ClientUtil.bitOr(z, 1245184);
                        writeIndex = 0xfff & 1 + writeIndex;
                        FillMarks.tileMarks[PlaneState.currentPlane][-1 + x][z] = fill;
                    }
                    if (fill != FillMarks.tileMarks[PlaneState.currentPlane][x][z]) {
                        FillQueueX.packedX[writeIndex] = ClientUtil.bitOr(318767104, ClientUtil.bitOr(5373952, x));
                        FillQueueZ.packedZ[writeIndex] = ClientUtil.bitOr(5439488, z);
                        writeIndex = 0xfff & 1 + writeIndex;
                        FillMarks.tileMarks[PlaneState.currentPlane][x][z] = fill;
                    }
                    // Likewise (x + 1, z + 1) needs (x, z + 1) and (x + 1, z) to have bit 4 clear.
                    if (x + 1 < SceneSize.size_x && fill != FillMarks.tileMarks[PlaneState.currentPlane][1 + x][z] && (0x4 & TileSettings.tile_flags[PlaneState.currentPlane][x][z]) == 0 && (TileSettings.tile_flags[PlaneState.currentPlane][x + 1][-1 + z] & 0x4) == 0) {
                        FillQueueX.packedX[writeIndex] = ClientUtil.bitOr(ClientUtil.bitOr(1 + x, 5373952), -1845493760);
                        FillQueueZ.packedZ[writeIndex] = ClientUtil.bitOr(z, 5439488);
                        writeIndex = 0xfff & 1 + writeIndex;
                        FillMarks.tileMarks[PlaneState.currentPlane][1 + x][z] = fill;
                    }
                }
                z--;
                if (x + 1 < SceneSize.size_x && fill != FillMarks.tileMarks[PlaneState.currentPlane][x + 1][z]) {
                    FillQueueX.packedX[writeIndex] = ClientUtil.bitOr(1392508928, ClientUtil.bitOr(9568256, 1 + x));
                    FillQueueZ.packedZ[writeIndex] = ClientUtil.bitOr(z, 9633792);
                    writeIndex = 0xfff & 1 + writeIndex;
                    FillMarks.tileMarks[PlaneState.currentPlane][1 + x][z] = fill;
                }
                // z now steps to z - 1 and is not restored, since the rest of this iteration only
                // uses the row below.
                if (--z >= 0) {
                    // The lower diagonals need (x, z - 1) together with (x - 1, z) or (x + 1, z)
                    // to have bit 4 clear, mirroring the upper row.
                    if (-1 + x >= 0 && fill != FillMarks.tileMarks[PlaneState.currentPlane][-1 + x][z] && (TileSettings.tile_flags[PlaneState.currentPlane][x][z] & 0x4) == 0 && (0x4 & TileSettings.tile_flags[PlaneState.currentPlane][-1 + x][z + 1]) == 0) {
                        FillQueueX.packedX[writeIndex] = ClientUtil.bitOr(ClientUtil.bitOr(x - 1, 13762560), 301989888);
                        FillQueueZ.packedZ[writeIndex] = ClientUtil.bitOr(13828096, z);
                        writeIndex = 0xfff & 1 + writeIndex;
                        FillMarks.tileMarks[PlaneState.currentPlane][x - 1][z] = fill;
                    }
                    if (FillMarks.tileMarks[PlaneState.currentPlane][x][z] != fill) {
                        FillQueueX.packedX[writeIndex] = ClientUtil.bitOr(ClientUtil.bitOr(13762560, x), -1828716544);
                        FillQueueZ.packedZ[writeIndex] = ClientUtil.bitOr(13828096, z);
                        writeIndex = 0xfff & 1 + writeIndex;
                        FillMarks.tileMarks[PlaneState.currentPlane][x][z] = fill;
                    }
                    if (x + 1 < SceneSize.size_x && FillMarks.tileMarks[PlaneState.currentPlane][1 + x][z] != fill && (TileSettings.tile_flags[PlaneState.currentPlane][x][z] & 0x4) == 0 && (TileSettings.tile_flags[PlaneState.currentPlane][1 + x][z + 1] & 0x4) == 0) {
                        FillQueueX.packedX[writeIndex] = ClientUtil.bitOr(-771751936, ClientUtil.bitOr(x + 1, 9568256));
                        FillQueueZ.packedZ[writeIndex] = ClientUtil.bitOr(z, 9633792);
                        writeIndex = 0xfff & 1 + writeIndex;
                        FillMarks.tileMarks[PlaneState.currentPlane][1 + x][z] = fill;
                    }
                }
            }
        }
        // When maxY still equals -1000000 the box is left as is; otherwise it is padded by 10
        // upward and 50 on each X and Z side, and true is returned whenever the fill started.
        if (BoundsMaxY.maxY[slot] != -1000000) {
            BoundsMaxY.maxY[slot] += 10;
            BoundsMinX.minX[slot] -= 50;
            BoundsMaxX.maxX[slot] += 50;
            BoundsMaxZ.maxZ[slot] += 50;
            BoundsMinZ.minZ[slot] -= 50;
        }
        return true;
    }

    final CacheableNode findNextNode(byte seed) {
        findNextNodeCallCount++;
        // throws ArithmeticException for seed in -74..40
        int guard = 67 / ((-17 - seed) / 58);
        // After a miss or an exhausted chain the cursor is null, so this returns null until
        // findNode is called again.
        if (currentNode == null)
            return null;
        // The bucket is recomputed from the saved key only to know which sentinel ends the walk.
        CacheableNode head = buckets[(int) (key & -1 + bucketCount)];
        CacheableNode candidate = currentNode;
        while (currentNode != head) {
            if (candidate.age == key) {
                currentNode = candidate;
                CacheableNode found = currentNode;
                currentNode = currentNode.nextCacheable;
                return found;
            }

            currentNode = currentNode.nextCacheable;
            candidate = currentNode;
        }

        currentNode = null;
        return null;
    }

    /**
     * Links node just before the bucket sentinel, at the tail of the chain. An already linked
     * node, with non-null previousCacheable, is unlinked first.
     */
    final void insertNode(CacheableNode node, boolean skipKey, long newKey) {
        insertNodeCallCount++;
        // Unlinking first keeps a node from being in two chains at once.
        if (node.previousCacheable != null)
            node.unlinkSecondary((byte) -119);
        CacheableNode bucketHead = buckets[(int) (newKey & -1 + bucketCount)];
        // The node's own links are set before its neighbours point at it; in an empty bucket both
        // sentinel links end up on the node.
        node.previousCacheable = bucketHead.previousCacheable;
        node.nextCacheable = bucketHead;
        node.previousCacheable.nextCacheable = node;
        node.nextCacheable.previousCacheable = node;
        // With skipKey the node sits in newKey's bucket but keeps its old age, which is what
        // findNode and findNextNode compare against.
        if (!skipKey)
            node.age = newKey;
    }

    static final void updateState(int unused) {
        // Counters reset when the mode is 1 or 3, or when it moves into or out of 0; previous 2 to
        // current 0 resets, previous 2 to current 4 does not.
        if (NpcDefinition.currentMode == 1 || NpcDefinition.currentMode == 3 || (MapLandscapeData.previousMode != NpcDefinition.currentMode && (NpcDefinition.currentMode == 0 || MapLandscapeData.previousMode == 0))) {
            ModeCacheNode.modeCounter = 0;
            ModeRecord.modeValue = 0;
            InterfaceLabel.modeListener.reset(0);
        }
        updateStateCallCount++;
        // Any argument other than -23221 also clears result_id_buffer.
        if (unused != -23221)
            result_id_buffer = null;
        // The mode is saved only after the comparison above, so the next call can tell whether it
        // changed.
        MapLandscapeData.previousMode = NpcDefinition.currentMode;
    }

    CacheableHashTable(int bucketCount) {
        this.bucketCount = bucketCount;
        buckets = new CacheableNode[bucketCount];
        for (int index = 0; index < bucketCount; index++) {
            // Each sentinel is linked to itself, marking its bucket empty; insertNode and findNode
            // rely on every bucket holding one.
            CacheableNode sentinel = buckets[index] = new CacheableNode();
            sentinel.previousCacheable = sentinel;
            sentinel.nextCacheable = sentinel;
        }

    }

    static boolean[] friendFlags = new boolean[200];
}
