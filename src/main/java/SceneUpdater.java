/**
 * Decodes the local NPC update from the inbound packet, draws the location objects of a tile onto
 * a 2D canvas, and unlinks a client inventory. The NPC path zeroes the pending counters, then runs
 * the move decoder, the view-dirty setter and the mask decoder in that order. It then prunes NPCs
 * whose last cycle differs from the timer and checks that the packet was consumed exactly. The
 * draw path looks up as many as three objects per tile: a wall-lookup object, an object of class
 * Interface22 and a tile object. For each, it picks a sprite, wall edge, corner mark or diagonal
 * line from the object's shape and rotation. Static fields hold cached interface, flag and class
 * references plus call counters.
 */
final class SceneUpdater {
    static RtInterface[] rtInterfaces;
    static int localNpcUpdateCount;
    static float cachedScale;
    static boolean[] flags = new boolean[8];
    static int inventoryRefreshCount;
    static int locDrawCount;
    static Class interface22Class;

    /**
     * Any RuntimeException inside is rethrown, wrapped with a tag naming both arguments.
     */
    static final void decodeLocalNPCUpdate(boolean viewDirty, boolean forceRebuild) {
        try {
            // Both counts restart at zero each update. The loop below walks pendingNpcCount
            // entries of npcIndexes, so a stale count would revisit earlier entries.
            NpcUpdateState.pendingNpcCount = 0;
            ClientState.pendingMaskCount = 0;
            localNpcUpdateCount++;
            NpcMoveDecoder.decodeNPCMoveCode((byte) 2);
            ViewSync.setViewDirty(15, viewDirty);
            NpcMaskDecoder.decodeLocalNPCMasks((byte) 72);
            boolean rebuild = forceRebuild;
            for (int i = 0; i < NpcUpdateState.pendingNpcCount; i++) {
                int npcIndex = SceneData.npcIndexes[i];
                NpcNode entry = ((NpcNode) NpcTable.npcs
                        .get(-17305, npcIndex));
                NPC npc = entry.npc;
                // An open menu is closed when it refers to the NPC being processed.
                if (PixelFormat.menu_open
                        && FriendsChatActions.containsNameHash((byte) 82, npcIndex))
                    MenuClosing.closeMenu((byte) 82);
                // An NPC whose lastCycle differs from the current timer has its definition cleared
                // and its node unlinked from the table, and a table rebuild is forced.
                if (Timer.timer != npc.lastCycle) {
                    if (npc.definition.isDirty(-89))
                        NpcRefresher.refreshNpc(npc, (byte) -105);
                    npc.setDefinition(0, null);
                    rebuild = true;
                    entry.unlink(1);
                }
            }
            // A rebuild runs only after a removal or when forceRebuild was passed. It allocates
            // the last slot and flushes the table into the shared node array.
            if (rebuild) {
                NpcSyncFlags.lastSlot = (NpcTable.npcs.allocateSlot(0));
                NpcTable.npcs.flush((byte) -88,
                        NavigationUtil.npcNodeArray);
            }
            // The decoders must end exactly at packetLength. A mismatch throws with both values;
            // for example, position 40 against length 42 reports "gnp1 pos:40 psize:42".
            if (PacketLength.packetLength != InboundBuffer.packetStream.position)
                throw new RuntimeException(
                        "gnp1 pos:"
                                + InboundBuffer.packetStream.position
                                + " psize:" + PacketLength.packetLength);
            // After pruning, every listed index up to npcCount must still resolve to a table
            // entry. The first missing one throws with its slot.
            for (int slot = 0; ClientConnection.npcCount > slot; slot++) {
                if (NpcTable.npcs.get(-17305,
                        (NpcIndexList.npcIndices[slot])) == null)
                    throw new RuntimeException("gnp2 pos:" + slot + " size:"
                            + ClientConnection.npcCount);
            }
        } catch (RuntimeException runtimeexception) {
            throw GroundDecoration.wrapException(runtimeexception,
                    ("cp.A(" + viewDirty + ',' + forceRebuild + ')'));
        }
    }


    static final void drawSceneLocs(int level, int altColour, int drawX, int colour, int tileX, int tileY,
            int drawY, int key, Canvas2D canvas2d) {
        // Any key other than -1179648 clears the caches first. The key is also XORed into several
        // call arguments below.
        if (key != -1179648)
            clearCaches((byte) -65);
        locDrawCount++;
        Interface22 locObject = (Interface22) WallLocLookup.getLocObject(tileX, tileY, level);
        if (locObject != null) {
            LocType locType = (WindowState.npc_type_list
                    .list((locObject.getTypeId(-18971)), false));
            int rotation = 3 & locObject.getRotation(key ^ 0xffee3d26);
            int shape = locObject.getShape(12352);
            // A morph id other than -1 draws the type's sprite instead of lines.
            if (locType.morphId != -1)
                LocSpriteRenderer.drawLocSprite(key ^ 0xffee0003, canvas2d, drawY, drawX,
                        rotation, locType);
            else {
                // Positive altSprites switches the line colour to altColour.
                int lineColour = colour;
                if (locType.altSprites > 0)
                    lineColour = altColour;
                // Shapes 0 and 2 draw one side of the 4-pixel cell chosen by rotation, and a +3
                // offset moves to the far side. Shape 2 also gets a second side in the block
                // below.
                if (shape == 0 || shape == 2) {
                    if (rotation == 0)
                        canvas2d.drawWallEdge(drawX, lineColour, 1179710 + key, 4,
                                drawY);
                    else if (rotation == 1)
                        canvas2d.drawWallSprite(drawX, 4, true, drawY, lineColour);
                    else if (rotation == 2)
                        canvas2d.drawWallEdge(drawX, lineColour, 99, 4, drawY + 3);
                    else if (rotation == 3)
                        canvas2d.drawWallSprite(drawX + 3, 4, true, drawY,
                                lineColour);
                }
                // Shape 3 draws a 1x1 mark at a cell corner. Rotation 0 puts it at (drawX, drawY),
                // 1 at drawY+3, 2 at both +3, and 3 at drawX+3.
                if (shape == 3) {
                    if (rotation == 0) {
                        canvas2d.drawDecorSprite((byte) 61, drawX, lineColour, 1, 1,
                                drawY);
                    } else if (rotation == 1) {
                        canvas2d.drawDecorSprite((byte) 43, drawX, lineColour, 1, 1,
                                3 + drawY);
                    } else if (rotation == 2) {
                        canvas2d.drawDecorSprite((byte) 95, 3 + drawX, lineColour, 1,
                                1, 3 + drawY);
                    } else if (rotation == 3) {
                        canvas2d.drawDecorSprite((byte) 102, 3 + drawX, lineColour, 1,
                                1, drawY);
                    }
                }
                if (shape == 2) {
                    if (rotation == 0) {
                        canvas2d.drawWallSprite(drawX, 4, true, drawY, lineColour);
                    } else if (rotation == 1) {
                        canvas2d.drawWallEdge(drawX, lineColour, 96, 4, drawY + 3);
                    } else if (rotation == 2) {
                        canvas2d.drawWallSprite(drawX + 3, 4, true, drawY, lineColour);
                    } else if (rotation == 3)
                        canvas2d.drawWallEdge(drawX, lineColour, 18, 4, drawY);
                }
            }
        }
        // The Interface22 class is resolved by name only on first use and then cached in
        // interface22Class.
        locObject = (Interface22) LocFinder.find(tileX, tileY, level, (interface22Class != null ? interface22Class
                : (interface22Class = getClassByName("Interface22"))));
        if (locObject != null) {
            LocType locType = (WindowState.npc_type_list
                    .list((locObject.getTypeId(-18971)), false));
            int rotation = 3 & locObject.getRotation(15654);
            int shape = locObject.getShape(12352);
            // ~morphId is 0 only when morphId is -1, so this is the no-sprite case. There, only
            // shape 9 draws a 3-pixel diagonal, and its direction depends on whether rotation is
            // even.
            if (~locType.morphId == 0) {
                if (shape == 9) {
                    int lineColour = -1118482;
                    if (locType.altSprites > 0)
                        lineColour = -1179648;
                    if (rotation == 0 || rotation == 2)
                        canvas2d.drawLine(false, drawY + 3, lineColour, drawY,
                                drawX + 3, drawX);
                    else
                        canvas2d.drawLine(false, drawY + 3, lineColour, drawY,
                                drawX, drawX + 3);
                }
            } else
                LocSpriteRenderer.drawLocSprite(3, canvas2d, drawY, drawX, rotation,
                        locType);
        }
        // The third lookup draws a sprite only when the type has a morph id; otherwise nothing is
        // drawn.
        locObject = (Interface22) DefinitionCache.getTileObject(tileX, tileY, level);
        if (locObject != null) {
            LocType locType = (WindowState.npc_type_list
                    .list((locObject.getTypeId(key ^ 0x11b5e5)), false));
            int rotation = 3 & locObject.getRotation(15654);
            if (locType.morphId != -1)
                LocSpriteRenderer.drawLocSprite(3, canvas2d, drawY, drawX, rotation,
                        locType);
        }
    }

    static final void refreshInventory(boolean create, int inventoryId, int key) {
        inventoryRefreshCount++;
        // The inventory is unlinked only when the lookup finds it; a missing inventory is ignored.
        ClientInventory inventory = (ClientInventoryList.get(true, create, inventoryId));
        if (key != 26621)
            refreshInventory(false, -31, 16);
        if (inventory != null)
            inventory.unlink(1);
    }




    /**
     * Only the value 13 clears the interface array and the flag array; any other value does
     * nothing.
     */
    public static void clearCaches(byte i) {
        if (i == 13) {
            rtInterfaces = null;
            flags = null;
        }
    }

    /**
     * Prints the name to standard output, then loads the class. A missing class surfaces as
     * NoClassDefFoundError carrying the original message.
     */
    static Class getClassByName(String name) {
        try {
            System.out.println(name);
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static float currentSunDirectionZ;
}
