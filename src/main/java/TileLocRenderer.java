/**
 * Draws a single scene tile in stages and decides, from the tile's flags and its neighbours,
 * whether each stage may run yet. The stages are terrain and base content while dirty, a postponed
 * wall while maskBits is nonzero, multi-tile objects while pending, particles, and finishing work
 * that clears visible. The tile flags are the shared state: dirty, maskBits, pending and visible
 * each gate a stage, and a return leaves the rest for a later call. Models are built on
 * GameRenderer.canvas and the non-null results are appended to NpcMoveDecoder.nodeQueue in draw
 * order. Neighbours are passed to ClientStateHelper.renderer so work continues toward the view
 * centre (sectorX, sectorZ). resetPackets clears the two packet fields.
 */
final class TileLocRenderer {
    /**
     * Packet descriptor kept in a static field; resetPackets sets it to null.
     */
    static IncomingPacket incomingPacket = new IncomingPacket(62, 5);
    /**
     * Packet descriptor kept in a static field; resetPackets sets it to null along with
     * incomingPacket.
     */
    static OutgoingPacket OPLOCEXAMINE = new OutgoingPacket(20, 2);
    static float scratchFloat;

    /**
     * Each stage below either runs to the end of its block or returns early, leaving the tile's
     * flags set so that a later call on the same tile resumes at the first unfinished stage. items
     * is reused throughout: it holds collected entries for setFogTable, the multi-object arrays
     * and a scratch array for camera transforms.
     */
    static final void renderSceneTile(ItemCollector items, ViewportOffset tile) {
        // A tile that has already had visible cleared by the final stage does nothing, so repeat
        // calls after completion are harmless.
        if (tile.visible) {
            int x = tile.sceneX;
            int z = tile.sceneZ;
            byte plane = tile.plane;
            byte terrainIndex = tile.terrainIndex;
            // Converts the tile index to world units at the tile's centre. For example, with
            // tileShift 7 (half a tile 64), x = 3 gives 3 * 128 + 64 = 448.
            int worldX = (x << TileShiftHolder.tileShift) + TileMetrics.halfTileSize;
            int worldZ = (z << TileShiftHolder.tileShift) + TileMetrics.halfTileSize;
            // Grid for this tile's plane, used for all same-plane neighbour lookups; lookups on
            // other planes go through TileGrid.tiles directly.
            ViewportOffset[][] tiles = TileGrid.tiles[plane];
            // This is a reference comparison, so the canvas call runs only when spareTerrain is
            // the very same array object as terrainArray. It passes the plane-0 terrain sample at
            // the tile's world centre and three per-tile values looked up by (x, z).
            if (SpareTerrainHolder.spareTerrain == TerrainRenderer.terrainArray) {
                GameRenderer.canvas.AA(
                    TerrainRenderer.terrainArray[0].sa(worldX, worldZ),
                    ItemDefinitionLoader.getPaletteColour(x, z),
                    CheckedPositionNode.getShortAt(x, z),
                    RegionBounds.getCollisionByte(x, z)
                );
            }

            // The dirty stage draws terrain, the linked tile, solid ground decoration, walls and
            // wall decorations, then offers edge-flagged neighbours to the renderer.
            if (tile.dirty) {
                // The first dirty tile handled while flushPending is false skips all neighbour
                // checks and sets the flag, so every later dirty tile must wait for its
                // neighbours. The shown code never sets flushPending back to false.
                if (FlushState.flushPending) {
                    // A still-visible tile on the plane below must be drawn first; returning here
                    // leaves dirty set, so this stage runs again on the next call.
                    if (plane > 0) {
                        ViewportOffset below = TileGrid.tiles[plane - 1][x][z];
                        if (below != null && below.visible) {
                            return;
                        }
                    }

                    ViewportOffset neighbour;
                    // Each of the four checks looks at the neighbour on the far side of the tile
                    // from the view centre. For example, with sectorX 10, tile x 8 checks x 7,
                    // tile x 12 checks x 13, and tile x 10 checks both sides. The bound terms keep
                    // the index inside the grid. The tile waits if that neighbour is still dirty.
                    // If the neighbour's base is already drawn, the tile also waits unless its own
                    // edgeFlags bit for that side is set (1 for x-1, 4 for x+1, 8 for z-1, 2 for
                    // z+1).
                    if (x <= SectorState.sectorX && x > SceneBounds.unusedCount) {
                        neighbour = tiles[x - 1][z];
                        if (neighbour != null && neighbour.visible && (neighbour.dirty || (tile.edgeFlags & 1) == 0)) {
                            return;
                        }
                    }

                    if (x >= SectorState.sectorX && x < Locale.maxX - 1) {
                        neighbour = tiles[x + 1][z];
                        if (neighbour != null && neighbour.visible && (neighbour.dirty || (tile.edgeFlags & 4) == 0)) {
                            return;
                        }
                    }

                    if (z <= SectorZState.sectorZ && z > ModelData.minZ) {
                        neighbour = tiles[x][z - 1];
                        if (neighbour != null && neighbour.visible && (neighbour.dirty || (tile.edgeFlags & 8) == 0)) {
                            return;
                        }
                    }

                    if (z >= SectorZState.sectorZ && z < BoundsHolder.unusedValue - 1) {
                        neighbour = tiles[x][z + 1];
                        if (neighbour != null && neighbour.visible && (neighbour.dirty || (tile.edgeFlags & 2) == 0)) {
                            return;
                        }
                    }
                } else {
                    FlushState.flushPending = true;
                }

                // dirty is cleared before anything is drawn, so neighbours running the checks
                // above treat this tile's base as done from here on.
                tile.dirty = false;
                // The linked tile's terrain, wall and pooled objects are drawn before this tile's
                // own terrain, so they end up underneath it.
                if (tile.next != null) {
                    ViewportOffset linkedTile = tile.next;
                    // checkTerrainFlag returning true suppresses the terrain draw; the same test
                    // is applied to this tile's own terrain below.
                    if (!RenderAnimDefinitions.checkTerrainFlag(linkedTile.terrainIndex, x, z)) {
                        TerrainRenderer.terrainArray[linkedTile.terrainIndex].drawTile(x, z);
                    }

                    WallEntity linkedPrimary = linkedTile.wall;
                    if (linkedPrimary != null) {
                        if (LightingState.effectsEnabled) {
                            // tile.flagMask is read here before it is recomputed further down, so
                            // it holds the value stored on an earlier pass.
                            if ((linkedPrimary.flags & tile.flagMask) != 0) {
                                Globals.collectLoc(items, linkedPrimary.flags, terrainIndex, x, z);
                            } else {
                                TileLights.collectTile(items, plane, x, z);
                            }

                            // setFogTable receives whatever the preceding collect call put into
                            // items. This pairing is repeated before every model build, so each
                            // build uses entries gathered for its own position.
                            GameRenderer.canvas.setFogTable(items.count, items.items);
                        }

                        // Unlike every other buildModel call in this method, the result is
                        // discarded and nothing is queued for the linked wall.
                        linkedPrimary.buildModel(0, GameRenderer.canvas);
                    }

                    // Pool nodes whose owner is null are skipped.
                    for (PoolNode poolNode = linkedTile.pool; poolNode != null; poolNode = poolNode.next) {
                        SceneEntity multi = poolNode.owner;
                        if (multi != null) {
                            if (LightingState.effectsEnabled) {
                                TileLights.collectTile(items, plane, x, z);
                                GameRenderer.canvas.setFogTable(items.count, items.items);
                            }

                            multi.buildModel(0, GameRenderer.canvas);
                        }
                    }
                }

                // True when the terrain is drawn. The same value later gates the non-solid ground
                // decoration and the unloaded ground layer, so those parts appear only on tiles
                // whose terrain was drawn.
                boolean blockedFlag = !RenderAnimDefinitions.checkTerrainFlag(terrainIndex, x, z);
                if (blockedFlag) {
                    TerrainRenderer.terrainArray[terrainIndex].drawTile(x, z);
                    // Solid ground decoration is drawn before walls. The non-solid kind waits
                    // until after the wall decorations, in the blockedFlag block further down.
                    GroundDecoration decor = tile.visibility;
                    if (decor != null && decor.solid) {
                        if (LightingState.effectsEnabled) {
                            TileLights.collectTile(items, plane, x, z);
                            GameRenderer.canvas.setFogTable(items.count, items.items);
                        }

                        // Each queued node records its source entity in visibilityFlags, the plane
                        // in baseX, and the tile x and z in baseY and scratchInt. The same pattern
                        // is repeated for every queued model in this method.
                        VisibilityNode decorEffect = decor.buildModel(0, GameRenderer.canvas);
                        if (decorEffect != null) {
                            decorEffect.visibilityFlags = decor;
                            decorEffect.baseX = plane;
                            decorEffect.baseY = x;
                            decorEffect.scratchInt = z;
                            NpcMoveDecoder.nodeQueue.addLast(decorEffect, (byte) 0);
                        }
                    }
                }

                // Both values stay 0 when the tile has neither a wall nor a wall decoration, and
                // neither value is read in that case.
                int tableMask = 0;
                int tableIndex = 0;
                WallEntity primary = tile.wall;
                PositionedEntity wallDecor = tile.tileObject;
                if (primary != null || wallDecor != null) {
                    // index into 3x3 direction tables: tile position relative to the view centre
                    if (SectorState.sectorX == x) {
                        // Column 0, 1 or 2 is chosen by x being below, equal to or above sectorX.
                        // The row adds 0, 3 or 6 for z above, equal to or below sectorZ. For
                        // example, x 12, sectorX 10, z 5 and sectorZ 8 give 2 + 6 = 8, and the
                        // centre tile itself gives 4.
                        tableIndex = tableIndex + 1;
                    } else if (SectorState.sectorX < x) {
                        tableIndex = tableIndex + 2;
                    }

                    if (SectorZState.sectorZ == z) {
                        tableIndex += 3;
                    } else if (SectorZState.sectorZ > z) {
                        tableIndex += 6;
                    }

                    // tableMask selects the wall and decoration flag bits drawn now. flagMask is
                    // stored on the tile for the final stage, which draws the parts matching it.
                    tableMask = DirectionMasks.maskTable[tableIndex];
                    tile.flagMask = DirectionFlags.flagValues[tableIndex];
                }

                if (primary != null) {
                    // When the wall's flags hit this direction's mask, its drawing is postponed
                    // until the tile's pooled objects are done. maskBits records the edge bits
                    // involved, and maskTest is maskBits minus the table value. For example, with
                    // flags 16 and a table value of 1, maskTest is 3 - 1 = 2.
                    if ((primary.flags & ModelSpecTable.flagMasks[tableIndex]) != 0) {
                        if (primary.flags == 16) {
                            tile.maskBits = 3;
                            tile.maskValue = ClientStartup.byteTableA[tableIndex];
                            tile.maskTest = (byte)(3 - tile.maskValue);
                        } else if (primary.flags == 32) {
                            tile.maskBits = 6;
                            tile.maskValue = LocRotationTableB.rotationBytes[tableIndex];
                            tile.maskTest = (byte)(6 - tile.maskValue);
                        } else if (primary.flags == 64) {
                            tile.maskBits = 12;
                            tile.maskValue = AppletHolder.byteTable[tableIndex];
                            tile.maskTest = (byte)(12 - tile.maskValue);
                        } else {
                            tile.maskBits = 9;
                            tile.maskValue = SizeTable.sizeBytesAlt[tableIndex];
                            tile.maskTest = (byte)(9 - tile.maskValue);
                        }
                    } else {
                        // A maskBits of 0 means no wall is postponed, which also lets the final
                        // stage run.
                        tile.maskBits = 0;
                    }

                    // The wall is drawn in this stage only when its flags overlap tableMask and
                    // canPlaceWall returns false for it.
                    if ((primary.flags & tableMask) != 0 && !ItemDefinitionLoader.canPlaceWall(terrainIndex, x, z, primary.flags)) {
                        if (LightingState.effectsEnabled) {
                            TileLights.collectTile(items, plane, x, z);
                            GameRenderer.canvas.setFogTable(items.count, items.items);
                        }

                        VisibilityNode primaryEffect = primary.buildModel(0, GameRenderer.canvas);
                        if (primaryEffect != null) {
                            primaryEffect.visibilityFlags = primary;
                            primaryEffect.baseX = plane;
                            primaryEffect.baseY = x;
                            primaryEffect.scratchInt = z;
                            NpcMoveDecoder.nodeQueue.addLast(primaryEffect, (byte) 0);
                        }
                    }

                    // The secondary wall is only considered inside this block, so it is drawn here
                    // only when a primary wall exists.
                    WallEntity secondary = tile.secondaryWall;
                    if (secondary != null && (secondary.flags & tableMask) != 0 && !ItemDefinitionLoader.canPlaceWall(terrainIndex, x, z, secondary.flags)) {
                        if (LightingState.effectsEnabled) {
                            TileLights.collectTile(items, plane, x, z);
                            GameRenderer.canvas.setFogTable(items.count, items.items);
                        }

                        VisibilityNode secondaryEffect = secondary.buildModel(0, GameRenderer.canvas);
                        if (secondaryEffect != null) {
                            secondaryEffect.visibilityFlags = secondary;
                            secondaryEffect.baseX = plane;
                            secondaryEffect.baseY = x;
                            secondaryEffect.scratchInt = z;
                            NpcMoveDecoder.nodeQueue.addLast(secondaryEffect, (byte) 0);
                        }
                    }
                }

                VisibilityNode wallEffect;
                // isLocBlocked returning true skips the wall decoration entirely in this stage;
                // the bound radius is taken from the decoration itself.
                if (wallDecor != null && !LocBlocking.isLocBlocked(terrainIndex, x, z, wallDecor.getBoundRadius(-121))) {
                    PositionedEntity wallDecorAlt = tile.secondaryTileObject;
                    // Flags overlapping tableMask draw the main decoration directly. Flags of
                    // exactly 256 instead mark a two-sided decoration, and one of its two sides is
                    // chosen below.
                    if ((wallDecor.flags & tableMask) != 0) {
                        if (LightingState.effectsEnabled) {
                            TileLights.collectTile(items, plane, x, z);
                            GameRenderer.canvas.setFogTable(items.count, items.items);
                        }

                        wallEffect = wallDecor.buildModel(0, GameRenderer.canvas);
                        if (wallEffect != null) {
                            wallEffect.visibilityFlags = wallDecor;
                            wallEffect.baseX = plane;
                            wallEffect.baseY = x;
                            wallEffect.scratchInt = z;
                            NpcMoveDecoder.nodeQueue.addLast(wallEffect, (byte) 0);
                        }
                    } else if (wallDecor.flags == 256) {
                        // The decoration's offset from the camera focus is mirrored by its
                        // rotation: rotations 1 and 2 negate the x offset, and rotations 2 and 3
                        // negate the z offset. For example, offsets (5, 3) with rotation 2 become
                        // (-5, -3); -3 < -5 is false, so the secondary decoration is drawn if it
                        // exists.
                        int offsetX = wallDecor.x - SceneMapLoader.focusX;
                        int offsetZ = wallDecor.z - CameraTarget.focusZ;
                        int rotation = wallDecor.rotation;
                        int facingZ;
                        int facingX;
                        if (rotation == 1 || rotation == 2) {
                            facingX = -offsetX;
                        } else {
                            facingX = offsetX;
                        }

                        if (rotation == 2 || rotation == 3) {
                            facingZ = -offsetZ;
                        } else {
                            facingZ = offsetZ;
                        }

                        if (LightingState.effectsEnabled) {
                            TileLights.collectTile(items, plane, x, z);
                            GameRenderer.canvas.setFogTable(items.count, items.items);
                        }

                        // pick the side of the diagonal wall decoration that faces the camera
                        if (facingZ < facingX) {
                            wallEffect = wallDecor.buildModel(0, GameRenderer.canvas);
                            if (wallEffect != null) {
                                wallEffect.visibilityFlags = wallDecor;
                                wallEffect.baseX = plane;
                                wallEffect.baseY = x;
                                wallEffect.scratchInt = z;
                                NpcMoveDecoder.nodeQueue.addLast(wallEffect, (byte) 0);
                            }
                        } else if (wallDecorAlt != null) {
                            wallEffect = wallDecorAlt.buildModel(0, GameRenderer.canvas);
                            if (wallEffect != null) {
                                wallEffect.visibilityFlags = wallDecorAlt;
                                wallEffect.baseX = plane;
                                wallEffect.baseY = x;
                                wallEffect.scratchInt = z;
                                NpcMoveDecoder.nodeQueue.addLast(wallEffect, (byte) 0);
                            }
                        }
                    }
                }

                // Non-solid ground decoration and the unloaded ground layer are drawn after the
                // walls, but only on tiles whose terrain was drawn.
                if (blockedFlag) {
                    GroundDecoration decor = tile.visibility;
                    if (decor != null && !decor.solid) {
                        if (LightingState.effectsEnabled) {
                            TileLights.collectTile(items, plane, x, z);
                            GameRenderer.canvas.setFogTable(items.count, items.items);
                        }

                        VisibilityNode decorEffect = decor.buildModel(0, GameRenderer.canvas);
                        if (decorEffect != null) {
                            decorEffect.visibilityFlags = decor;
                            decorEffect.baseX = plane;
                            decorEffect.baseY = x;
                            decorEffect.scratchInt = z;
                            NpcMoveDecoder.nodeQueue.addLast(decorEffect, (byte) 0);
                        }
                    }

                    // A ground layer with loaded set is not drawn here; it waits for the final
                    // stage.
                    GroundEntity groundDecor = tile.layer;
                    if (groundDecor != null && !groundDecor.loaded) {
                        if (LightingState.effectsEnabled) {
                            TileLights.collectTile(items, plane, x, z);
                            GameRenderer.canvas.setFogTable(items.count, items.items);
                        }

                        VisibilityNode groundEffect = groundDecor.buildModel(0, GameRenderer.canvas);
                        if (groundEffect != null) {
                            groundEffect.visibilityFlags = groundDecor;
                            groundEffect.baseX = plane;
                            groundEffect.baseY = x;
                            groundEffect.scratchInt = z;
                            NpcMoveDecoder.nodeQueue.addLast(groundEffect, (byte) 0);
                        }
                    }
                }

                // Each set edge bit offers the neighbour on that side that lies nearer the view
                // centre to the renderer: bit 4 gives x+1, 2 gives z+1, 1 gives x-1 and 8 gives
                // z-1. This uses the same bit-to-side mapping as the waiting checks at the top of
                // the stage.
                byte edgeFlags = tile.edgeFlags;
                if (edgeFlags != 0) {
                    if (x < SectorState.sectorX && (edgeFlags & 4) != 0) {
                        ViewportOffset neighbour = tiles[x + 1][z];
                        if (neighbour != null && neighbour.visible) {
                            ClientStateHelper.renderer.renderTile(neighbour,(byte)118);
                        }
                    }

                    if (z < SectorZState.sectorZ && (edgeFlags & 2) != 0) {
                        ViewportOffset neighbour = tiles[x][z + 1];
                        if (neighbour != null && neighbour.visible) {
                            ClientStateHelper.renderer.renderTile(neighbour,(byte)118);
                        }
                    }

                    if (x > SectorState.sectorX && (edgeFlags & 1) != 0) {
                        ViewportOffset neighbour = tiles[x - 1][z];
                        if (neighbour != null && neighbour.visible) {
                            ClientStateHelper.renderer.renderTile(neighbour,(byte)118);
                        }
                    }

                    if (z > SectorZState.sectorZ && (edgeFlags & 8) != 0) {
                        ViewportOffset neighbour = tiles[x][z - 1];
                        if (neighbour != null && neighbour.visible) {
                            ClientStateHelper.renderer.renderTile(neighbour,(byte)118);
                        }
                    }
                }
            }

            // These two variables are reused as scratch throughout the later stages: as offsets
            // from the view centre, then as the best score and best index in the multi-object
            // selection, and then as mirrored offsets.
            int relX;
            int relZ;
            // Postponed wall stage: the wall is drawn only once no unstamped pooled object matches
            // this tile's mask.
            if (tile.maskBits != 0) {
                boolean allClear = true;

                // An object still blocks the wall if it has not been stamped this pass and its
                // resetIndex, masked by maskBits, equals maskValue.
                for (PoolNode poolNode = tile.pool; poolNode != null; poolNode = poolNode.next) {
                    if (poolNode.owner.visitTick != VisibilityFlags.stamp && (poolNode.resetIndex & tile.maskBits) == tile.maskValue) {
                        allClear = false;
                        break;
                    }
                }

                // This assumes tile.wall is non-null. In this method, maskBits is only made
                // nonzero inside the primary-wall branch.
                if (allClear) {
                    WallEntity primary = tile.wall;
                    if (!ItemDefinitionLoader.canPlaceWall(terrainIndex, x, z, primary.flags)) {
                        if (LightingState.effectsEnabled) {
                            // For diagonal flag values, entries may be collected from a diagonal
                            // neighbour instead of the own tile, based on the tile's offset from
                            // the view centre shifted by halfTileSize. For example, with flags 16,
                            // an x offset of 2, a z offset of -3 and halfTileSize 64, the shifted
                            // values are -62 and 61. Since 61 < -62 is false, the own tile is
                            // used.
                            if (primary.flags >= 16) {
                                relX = x - SectorState.sectorX;
                                relZ = z - SectorZState.sectorZ;
                                if (primary.flags == 16) {
                                    relX -= TileMetrics.halfTileSize;
                                    relZ += TileMetrics.halfTileSize;
                                    // The x and z bounds checks keep the diagonal neighbour's
                                    // coordinates from going outside the scene.
                                    if (relZ < relX && x > 0 && z <= SceneLength.sizeY) {
                                        TileLights.collectTile(items, plane, x - 1, z + 1);
                                    } else {
                                        TileLights.collectTile(items, plane, x, z);
                                    }
                                } else if (primary.flags == 32) {
                                    relX += TileMetrics.halfTileSize;
                                    relZ += TileMetrics.halfTileSize;
                                    if (relZ < -relX && x < SpareCounter.spareCount && z < SceneLength.sizeY) {
                                        TileLights.collectTile(items, plane, x + 1, z + 1);
                                    } else {
                                        TileLights.collectTile(items, plane, x, z);
                                    }
                                } else if (primary.flags == 64) {
                                    relX += TileMetrics.halfTileSize;
                                    relZ -= TileMetrics.halfTileSize;
                                    if (relZ > relX && x < SpareCounter.spareCount && z > 0) {
                                        TileLights.collectTile(items, plane, x + 1, z - 1);
                                    } else {
                                        TileLights.collectTile(items, plane, x, z);
                                    }
                                } else if (primary.flags == 128) {
                                    relX -= TileMetrics.halfTileSize;
                                    relZ -= TileMetrics.halfTileSize;
                                    if (relZ > -relX && x > 0 && z > 0) {
                                        TileLights.collectTile(items, plane, x - 1, z - 1);
                                    } else {
                                        TileLights.collectTile(items, plane, x, z);
                                    }
                                } else {
                                    TileLights.collectTile(items, plane, x, z);
                                }
                            } else {
                                TileLights.collectTile(items, plane, x, z);
                            }

                            GameRenderer.canvas.setFogTable(items.count, items.items);
                        }

                        VisibilityNode decorEffect = primary.buildModel(0, GameRenderer.canvas);
                        if (decorEffect != null) {
                            decorEffect.visibilityFlags = primary;
                            decorEffect.baseX = plane;
                            decorEffect.baseY = x;
                            decorEffect.scratchInt = z;
                            NpcMoveDecoder.nodeQueue.addLast(decorEffect, (byte) 0);
                        }
                    }

                    // maskBits is cleared after the draw attempt whether or not canPlaceWall
                    // allowed it. This makes the wall a one-time event per pass and opens the
                    // final stage.
                    tile.maskBits = 0;
                }
            }

            // pending is cleared up front and set again whenever an object's footprint is not
            // ready. Objects that are ready are still drawn in this call.
            if (tile.pending) {
                try {
                    tile.pending = false;
                    int multiCount = 0;

                    SceneEntity object;
                    int multiIndex;
                    int candidateDx;
                    int candidateDz;
                    for (PoolNode poolNode = tile.pool; poolNode != null; poolNode = poolNode.next) {
                        object = poolNode.owner;
                        // Objects already stamped with this pass's stamp were drawn from another
                        // tile they cover, so they are skipped here.
                        if (object.visitTick != VisibilityFlags.stamp) {
                            int x2 = object.minX;

                            // The labelled loop walks the object's footprint column by column. A
                            // break out of the label abandons only this object; the pool walk then
                            // continues with the next one.
                            scanTiles:
                            while (true) {
                                if (x2 <= object.maxX) {
                                    for (int z2 = object.minZ; z2 <= object.maxZ; z2++) {
                                        ViewportOffset covered = tiles[x2][z2];
                                        // A covered tile whose base is not yet drawn means the
                                        // object must wait, so this tile is marked pending again.
                                        if (covered.dirty) {
                                            tile.pending = true;
                                            break scanTiles;
                                        }

                                        if (covered.maskBits != 0) {
                                            // The edge mask sets a bit for each side of the
                                            // covered tile that lies inside the object's
                                            // footprint: 1 for x-1, 4 for x+1, 8 for z-1 and 2 for
                                            // z+1. For example, a footprint spanning x 4 to 5 on a
                                            // single z row gives 4 at x 4 and 1 at x 5.
                                            int edgeMask = 0;
                                            if (x2 > object.minX) {
                                                edgeMask++;
                                            }

                                            if (x2 < object.maxX) {
                                                edgeMask += 4;
                                            }

                                            if (z2 > object.minZ) {
                                                edgeMask += 8;
                                            }

                                            if (z2 < object.maxZ) {
                                                edgeMask += 2;
                                            }

                                            // The covered tile's bits are compared with this
                                            // tile's maskTest; a match means a postponed wall
                                            // still sits between the footprint's tiles.
                                            if ((edgeMask & covered.maskBits) == tile.maskTest) {
                                                tile.pending = true;
                                                break scanTiles;
                                            }
                                        }
                                    }

                                    // The manual increment plus continue forms the column loop.
                                    // Reaching the code below means every footprint tile passed
                                    // the checks.
                                    ++x2;
                                    continue;
                                }

                                // score by the largest distance from the view centre along each axis
                                relX = SectorState.sectorX - object.minX;
                                relZ = object.maxX - SectorState.sectorX;
                                if (relZ > relX) {
                                    relX = relZ;
                                }

                                multiIndex = SectorZState.sectorZ - object.minZ;
                                int farZ = object.maxZ - SectorZState.sectorZ;
                                if (farZ > multiIndex) {
                                    multiIndex = farZ;
                                }

                                // If the collector's arrays are too short for the number of
                                // objects, the indexing throws. The catch below then clears
                                // pending, and the method continues to the later stages.
                                items.multiObjects[multiCount] = object;
                                items.multiScores[multiCount++] = relX + multiIndex;
                                break;
                            }
                        }
                    }

                    // draw the farthest objects first, ties broken by distance to the camera focus
                    while (multiCount > 0) {
                        // A starting score of -50 lies below every possible score, so the first
                        // unstamped object is always taken. An index of -1 means none was found.
                        relX = -50;
                        relZ = -1;

                        for (multiIndex = 0; multiIndex < multiCount; multiIndex++) {
                            object = items.multiObjects[multiIndex];
                            if (object.visitTick != VisibilityFlags.stamp) {
                                int candidateScore = items.multiScores[multiIndex];
                                if (candidateScore > relX) {
                                    relZ = multiIndex;
                                    relX = candidateScore;
                                } else if (candidateScore == relX) {
                                    candidateDx = object.x - SceneMapLoader.focusX;
                                    candidateDz = object.z - CameraTarget.focusZ;
                                    int bestDx = items.multiObjects[relZ].x - SceneMapLoader.focusX;
                                    int bestDz = items.multiObjects[relZ].z - CameraTarget.focusZ;
                                    // Ties on score go to the object whose squared distance from
                                    // the camera focus is larger.
                                    if (candidateDx * candidateDx + candidateDz * candidateDz > bestDx * bestDx + bestDz * bestDz) {
                                        relZ = multiIndex;
                                    }
                                }
                            }
                        }

                        // multiCount is never decreased. The loop ends only here, once every
                        // collected object has been stamped.
                        if (relZ == -1) {
                            break;
                        }

                        object = items.multiObjects[relZ];
                        // The object is stamped before the clear-space test, so it counts as
                        // handled even when the draw is skipped.
                        object.visitTick = VisibilityFlags.stamp;
                        if (!TerrainSpace.isTerrainSpaceClear(terrainIndex, object.minX, object.maxX, object.minZ, object.maxZ, object.getBoundRadius(-1))) {
                            if (LightingState.effectsEnabled) {
                                // A nonzero orientation collects the own tile plus two neighbours,
                                // picked by comparing the tile's offset from the view centre.
                                // Orientation 0 collects over the object's whole footprint.
                                if (object.orientation != 0) {
                                    TileLights.collectTile(items, plane, x, z);
                                    int relTileX = x - SectorState.sectorX;
                                    int relTileZ = z - SectorZState.sectorZ;
                                    if (object.orientation == 2) {
                                        if (relTileZ > -relTileX) {
                                            GameRenderer.collectItems(items, plane, x, z - 1, x - 1, z);
                                        } else {
                                            GameRenderer.collectItems(items, plane, x, z + 1, x + 1, z);
                                        }
                                    } else if (relTileZ > relTileX) {
                                        GameRenderer.collectItems(items, plane, x, z - 1, x + 1, z);
                                    } else {
                                        GameRenderer.collectItems(items, plane, x, z + 1, x - 1, z);
                                    }
                                } else {
                                    Server.collectItems(items, plane, object.minX, object.minZ, object.maxX, object.maxZ);
                                }

                                GameRenderer.canvas.setFogTable(items.count, items.items);
                            }

                            VisibilityNode sharedEffect = object.buildModel(0, GameRenderer.canvas);
                            if (sharedEffect != null) {
                                sharedEffect.visibilityFlags = object;
                                sharedEffect.baseX = plane;
                                // The queued node records the footprint's minimum corner rather
                                // than this tile's coordinates.
                                sharedEffect.baseY = object.minX;
                                sharedEffect.scratchInt = object.minZ;
                                NpcMoveDecoder.nodeQueue.addLast(sharedEffect, (byte) 0);
                            }
                        }

                        int coveredZ;
                        // After each object, footprint tiles with a postponed wall are always
                        // offered to the renderer, since their wall may now be clear. Other
                        // footprint tiles are offered when still visible, except this tile itself.
                        for (int coveredX = object.minX; coveredX <= object.maxX; coveredX++) {
                            for (coveredZ = object.minZ; coveredZ <= object.maxZ; coveredZ++) {
                                ViewportOffset covered = tiles[coveredX][coveredZ];
                                if (covered.maskBits != 0) {
                                    ClientStateHelper.renderer.renderTile(covered,(byte)118);
                                } else if (coveredX != x || coveredZ != z) {
                                    if (covered.visible) {
                                        ClientStateHelper.renderer.renderTile(covered,(byte)118);
                                    }
                                }
                            }
                        }
                    }

                    // Returning here keeps pending and visible set, so the particle and final
                    // stages wait for a later call.
                    if (tile.pending) {
                        return;
                    }
                } catch (Exception exception) {
                    // An exception from this stage drops pending, so the tile cannot stay stuck on
                    // objects that failed.
                    tile.pending = false;
                }
            }

            // Particles run only when the tile's tag equals the low byte of the current frame tag.
            // For example, a frame tag of 300 matches a stored tag of 44.
            if (tile.boneSet != null && tile.boneSetTag == (byte)(RowFiller.frameTag & 255)) {
                BoneSet boneSet = tile.boneSet;
                int heightTop = TerrainRenderer.terrainArray[plane].JA(x, z);
                int heightDelta;
                // Below the top plane, the height span comes from the difference between this
                // plane's JA value and the next plane's at the tile. On the top plane, a fixed
                // span of 8 tiles is used instead, which is 1024 when tileShift is 7.
                if (plane < SceneLevels.planeCount - 1) {
                    heightDelta = TerrainRenderer.terrainArray[plane].JA(x, z)
                        - TerrainRenderer.terrainArray[plane + 1].JA(x, z);
                } else {
                    heightDelta = 8 << TileShiftHolder.tileShift;
                }

                // Both points are transformed into the shared scratch array and element 2 of each
                // result is read. The results are then ordered into lo and hi and widened by
                // viewRadius on each side.
                NpcDefinition.camera.transformPointInt(worldX, heightTop, worldZ, items.scratchArray);
                int heightA = items.scratchArray[2];
                NpcDefinition.camera.transformPointInt(worldX, heightTop - heightDelta, worldZ, items.scratchArray);
                int heightB = items.scratchArray[2];
                int lo = heightA;
                int hi = heightB;
                if (heightA > heightB) {
                    lo = heightB;
                    hi = heightA;
                }

                lo -= CameraPackets.viewRadius;
                hi += CameraPackets.viewRadius;
                boneSet.minY = lo;
                boneSet.maxY = hi;
                boneSet.active = true;
                GameRenderer.canvas.drawParticles(boneSet);
            }

            // The final stage also requires that no wall is postponed. Here the tile waits while
            // any far-side neighbour is still visible, with no edge-flag exception.
            if (tile.visible && tile.maskBits == 0) {
                ViewportOffset tileA;
                if (x <= SectorState.sectorX && x > SceneBounds.unusedCount) {
                    tileA = tiles[x - 1][z];
                    if (tileA != null && tileA.visible) {
                        return;
                    }
                }

                if (x >= SectorState.sectorX && x < Locale.maxX - 1) {
                    tileA = tiles[x + 1][z];
                    if (tileA != null && tileA.visible) {
                        return;
                    }
                }

                if (z <= SectorZState.sectorZ && z > ModelData.minZ) {
                    tileA = tiles[x][z - 1];
                    if (tileA != null && tileA.visible) {
                        return;
                    }
                }

                if (z >= SectorZState.sectorZ && z < BoundsHolder.unusedValue - 1) {
                    tileA = tiles[x][z + 1];
                    if (tileA != null && tileA.visible) {
                        return;
                    }
                }

                // visible is cleared together with the decrement, and this block requires visible,
                // so loadCounter drops exactly once per finished tile.
                tile.visible = false;
                NavigationUtil.loadCounter--;
                GroundEntity groundDecor = tile.layer;
                // Ground decor marked loaded is drawn last, above everything else on the tile.
                if (groundDecor != null && groundDecor.loaded) {
                    if (LightingState.effectsEnabled) {
                        TileLights.collectTile(items, plane, x, z);
                        GameRenderer.canvas.setFogTable(items.count, items.items);
                    }

                    VisibilityNode groundEffect = groundDecor.buildModel(0, GameRenderer.canvas);
                    if (groundEffect != null) {
                        groundEffect.visibilityFlags = groundDecor;
                        groundEffect.baseX = plane;
                        groundEffect.baseY = x;
                        groundEffect.scratchInt = z;
                        NpcMoveDecoder.nodeQueue.addLast(groundEffect, (byte) 0);
                    }
                }

                // flagMask was stored in the dirty stage from the direction table. Here it selects
                // the wall and decoration parts that were left for after the tile's objects.
                if (tile.flagMask != 0) {
                    PositionedEntity wallDecor = tile.tileObject;
                    if (wallDecor != null && !LocBlocking.isLocBlocked(terrainIndex, x, z, wallDecor.getBoundRadius(-127))) {
                        if ((wallDecor.flags & tile.flagMask) != 0) {
                            if (LightingState.effectsEnabled) {
                                TileLights.collectTile(items, plane, x, z);
                                GameRenderer.canvas.setFogTable(items.count, items.items);
                            }

                            VisibilityNode wallEffect = wallDecor.buildModel(0, GameRenderer.canvas);
                            if (wallEffect != null) {
                                wallEffect.visibilityFlags = wallDecor;
                                wallEffect.baseX = plane;
                                wallEffect.baseY = x;
                                wallEffect.scratchInt = z;
                                NpcMoveDecoder.nodeQueue.addLast(wallEffect, (byte) 0);
                            }
                        } else if (wallDecor.flags == 256) {
                            int offsetX = wallDecor.x - SceneMapLoader.focusX;
                            int offsetZ = wallDecor.z - CameraTarget.focusZ;
                            int rotation = wallDecor.rotation;
                            if (rotation == 1 || rotation == 2) {
                                relX = -offsetX;
                            } else {
                                relX = offsetX;
                            }

                            if (rotation == 2 || rotation == 3) {
                                relZ = -offsetZ;
                            } else {
                                relZ = offsetZ;
                            }

                            if (LightingState.effectsEnabled) {
                                TileLights.collectTile(items, plane, x, z);
                                GameRenderer.canvas.setFogTable(items.count, items.items);
                            }

                            PositionedEntity wallDecorAlt = tile.secondaryTileObject;
                            // The comparison is reversed from the one used in the dirty stage, so
                            // when the mirrored offsets differ, the side chosen here is the other
                            // one.
                            if (relZ > relX) {
                                VisibilityNode wallEffect = wallDecor.buildModel(0, GameRenderer.canvas);
                                if (wallEffect != null) {
                                    wallEffect.visibilityFlags = wallDecor;
                                    wallEffect.baseX = plane;
                                    wallEffect.baseY = x;
                                    wallEffect.scratchInt = z;
                                    NpcMoveDecoder.nodeQueue.addLast(wallEffect, (byte) 0);
                                }
                            } else if (wallDecorAlt != null) {
                                VisibilityNode wallAlt = wallDecorAlt.buildModel(0, GameRenderer.canvas);
                                if (wallAlt != null) {
                                    wallAlt.visibilityFlags = wallDecorAlt;
                                    wallAlt.baseX = plane;
                                    wallAlt.baseY = x;
                                    wallAlt.scratchInt = z;
                                    NpcMoveDecoder.nodeQueue.addLast(wallAlt, (byte) 0);
                                }
                            }
                        }
                    }

                    WallEntity primary = tile.wall;
                    WallEntity secondary = tile.secondaryWall;
                    VisibilityNode locEffect;
                    // In this stage the secondary wall is drawn before the primary, which reverses
                    // the earlier order.
                    if (secondary != null && (secondary.flags & tile.flagMask) != 0 && !ItemDefinitionLoader.canPlaceWall(terrainIndex, x, z, secondary.flags)) {
                        if (LightingState.effectsEnabled) {
                            Globals.collectLoc(items, secondary.flags, plane, x, z);
                            GameRenderer.canvas.setFogTable(items.count, items.items);
                        }

                        locEffect = secondary.buildModel(0, GameRenderer.canvas);
                        if (locEffect != null) {
                            locEffect.visibilityFlags = secondary;
                            locEffect.baseX = plane;
                            locEffect.baseY = x;
                            locEffect.scratchInt = z;
                            NpcMoveDecoder.nodeQueue.addLast(locEffect, (byte) 0);
                        }
                    }

                    if (primary != null && (primary.flags & tile.flagMask) != 0 && !ItemDefinitionLoader.canPlaceWall(terrainIndex, x, z, primary.flags)) {
                        if (LightingState.effectsEnabled) {
                            Globals.collectLoc(items, primary.flags, plane, x, z);
                            GameRenderer.canvas.setFogTable(items.count, items.items);
                        }

                        locEffect = primary.buildModel(0, GameRenderer.canvas);
                        if (locEffect != null) {
                            locEffect.visibilityFlags = primary;
                            locEffect.baseX = plane;
                            locEffect.baseY = x;
                            locEffect.scratchInt = z;
                            NpcMoveDecoder.nodeQueue.addLast(locEffect, (byte) 0);
                        }
                    }
                }

                // Once the tile is finished, a still-visible tile directly above it on the next
                // plane is handed on through renderTileNext.
                if (plane < SceneLevels.planeCount - 1) {
                    tileA = TileGrid.tiles[plane + 1][x][z];
                    if (tileA != null && tileA.visible) {
                        ClientStateHelper.renderer.renderTileNext(true, tileA);
                    }
                }

                // These four checks offer the neighbours on the view-centre side to the renderer,
                // so drawing moves inward from the far edges.
                if (x < SectorState.sectorX) {
                    tileA = tiles[x + 1][z];
                    if (tileA != null && tileA.visible) {
                        ClientStateHelper.renderer.renderTile(tileA,(byte)118);
                    }
                }

                if (z < SectorZState.sectorZ) {
                    tileA = tiles[x][z + 1];
                    if (tileA != null && tileA.visible) {
                        ClientStateHelper.renderer.renderTile(tileA,(byte)118);
                    }
                }

                if (x > SectorState.sectorX) {
                    tileA = tiles[x - 1][z];
                    if (tileA != null && tileA.visible) {
                        ClientStateHelper.renderer.renderTile(tileA,(byte)118);
                    }
                }

                if (z > SectorZState.sectorZ) {
                    tileA = tiles[x][z - 1];
                    if (tileA != null && tileA.visible) {
                        ClientStateHelper.renderer.renderTile(tileA,(byte)118);
                    }
                }
            }

        }
    }
    /**
     * Sets both packet fields to null. For any key other than -18414, it then calls
     * renderSceneTile with null for both arguments.
     */
    public static void resetPackets(int key) {
        incomingPacket = null;
        OPLOCEXAMINE = null;
        if (key != -18414) {
            renderSceneTile((ItemCollector)null, (ViewportOffset)null);
        }

    }

}
