/**
 * Places, replaces and removes scenery objects in a scene grid, decodes the tile-map and location
 * streams of map regions, and turns wall and floor markers into occluder boxes. decodeTerrainMap
 * (a whole 64-tile region) and decodeTileMap (one 8×8 chunk, rotated into place) read a tagged
 * stream of area settings, lights, five environment values and per-plane zone bytes.
 * decodeLocations and decodeLocationsSecondary read delta-coded ids and positions and pass each
 * record inside the scene to addLocation. addLocation builds a static or animated entity for each
 * shape, stores it, shades terrain, sets collision and writes occluderFlags bits. applyShading
 * later merges those bits into occluders and then sets occluderFlags to null, so it must run after
 * every addLocation call that sets occluder bits.
 */
final class SceneMapLoader extends MapLoader {

    /**
     * Lowest level passed to addLocation so far. The constructor sets it to 99, above any real
     * level, so the first location placed lowers it.
     */
    int minLevel;
    /**
     * Incremented by each getDisplayName call that gets past its guard check. Like the other
     * *Count fields, it is only incremented in this class.
     */
    static int textCount;
    static int sceneRefreshCount;
    /**
     * The camera's x position in the scene.
     */
    static int focusX;
    static int mapDecodeCount;
    static int tileDecodeCount;
    static int shadingCount;
    static int locAddCount;
    /**
     * Shared packet descriptor. releaseStatics sets it to null.
     */
    static OutgoingPacket outgoingPacket = new OutgoingPacket(34, -1);
    static int locDecodeCount;
    static int locSecondaryDecodeCount;
    static int spareCount;
    static int locChangeCount;
    /**
     * Shared camera orientation object. releaseStatics sets it to null, and so does any call to
     * decodeTileMap, decodeTerrainMap or addLocation whose guard value falls below that method's
     * threshold.
     */
    static CameraOrientation cameraOrientation = new CameraOrientation();
    /**
     * Filled on first use by getClassByName("Interface22"). Every later interactive-object lookup
     * reuses it, so the class is resolved and printed only once.
     */
    static Class cachedInterface22Class;

    /**
     * Chooses a new scene focus (in 8-tile chunk units) and then refreshes the view, the
     * render-animation cache, the scene and the entities, in that order.
     */
    static final void refreshScene(byte mode) {

        if (mode >= -107)
            refreshScene((byte) 114);

        // In these client states the focus comes from the camera. focusX and focusZ are fine
        // coordinates at 4096 per chunk, so for example focusX 81920 >> 12 gives chunk 20.
        if (StateTypes.isWallDecorationType(client.client_state, -6060)
                || CameraStateChecks.isFocusState(client.client_state, (byte) -93)) {
            FocusArea.setFocus(5000, focusX >> 12, CameraTarget.focusZ >> 12, -119);
        } else {
            // Takes the player's first path step in tiles and divides by 8 to get its chunk, so
            // tile 100 becomes chunk 12.
            int x = NpcAnimator.selfPlayer.pathX[0] >> 3;
            int z = NpcAnimator.selfPlayer.pathZ[0] >> 3;
            // If the player's chunk is inside the scene's chunk grid, the focus is set there with
            // 5000. Otherwise it falls back to the centre chunk with 0. For a 104-tile scene, 104
            // >> 4 gives 6.
            if (x >= 0 && x < SceneSize.size_x >> 3 && z >= 0 && WhirlpoolDigest.size_z >> 3 > z)
                FocusArea.setFocus(5000, x, z, -117);
            else
                FocusArea.setFocus(0, SceneSize.size_x >> 4, WhirlpoolDigest.size_z >> 4, -119);
        }
        // Counts refreshes. The calls that follow run only after the focus has been set above.
        sceneRefreshCount++;
        WorldStateHelper.tweenView(0);
        RenderAnimDefinitions.resetCache((byte) -27);
        SceneRefresher.refresh(-3918);
        WallEntity.updateEntities(54);
    }

    /**
     * Passes the shared underlay and overlay type lists to the superclass for every scene this
     * loader builds.
     */
    SceneMapLoader(int levelCount, int sizeX, int sizeZ, boolean underwater) {
        super(levelCount, sizeX, sizeZ, underwater, UnderlayTypes.underlayTypeList, ArchiveFactory.overlayTypeList);
        // Sentinel value above any real level, so addLocation's check replaces it on the first
        // location.
        minLevel = 99;
    }

    /**
     * Only the key 32308 releases the two shared objects. Any other value leaves both as they are.
     */
    public static void releaseStatics(int i) {
        if (i == 32308) {
            outgoingPacket = null;
            cameraOrientation = null;
        }
    }

    /**
     * Removes the object at (level, x, z) from one of four stores. Type 0 is the wall store filled
     * by shapes 0–3 in addLocation, type 1 the decoration store (shapes 4–8), type 2 interactive
     * objects (shapes 9–21) and type 3 ground decorations (shape 22). It then undoes that object's
     * sound, shadow and collision.
     */
    final void updateLocation(int type, int x, Canvas2D toolkit, int level, CollisionMap collision_map,
                              int z, int guard) {
        // Counts removal requests, including those that find nothing to remove.
        locChangeCount++;

        if (guard > -3)
            updateLocation(-80, 52, null, 90, null, 120, 97);

        // Each type looks in its own store. A type outside 0–3, or an empty tile, leaves this null
        // and the method does nothing.
        Interface22 interface22 = null;
        if (type == 0) {
            interface22 = (Interface22) WallLocLookup.getLocObject(x, z, level);
        }
        if (type == 1) {
            interface22 = (Interface22) ResourceCache.getTileObject(level, x, z);
        }
        if (type == 2) {
            interface22 = (Interface22) InteractiveLookup.getInteractive(level, x, z,
                    (cachedInterface22Class != null ? cachedInterface22Class : (cachedInterface22Class = getClassByName("Interface22"))));
        }
        if (type == 3) {
            interface22 = (Interface22) DefinitionCache.getTileObject(level, x, z);
        }
        if (interface22 != null) {
            // Resolves the object's type id through npc_type_list to get its loc definition.
            // Removal needs the definition's clip, projectile and route-finding settings.
            LocType type_ = WindowState.npc_type_list.list(interface22.getTypeId(-18971), false);
            int shape = interface22.getShape(12352);
            int rotation = interface22.getRotation(15654);
            // Removes the ambient sound that addLocation queued for types with sound, so no sound
            // is left playing after its object is gone.
            if (type_.hasAmbientSound(true))
                AmbientSoundManager.removeSound(x, 125, z, type_, level);
            // Detaches the object's shadow through the toolkit before the object is dropped from
            // the store.
            if (interface22.hasShadow(29008))
                interface22.removeShadow((byte) 111, toolkit);
            if (type == 0) {
                WallEntity model = WallLocLookup.getLocObject(x, z, level);
                // A WallHolder entry is kept and only its wall slot is emptied, mirroring how
                // addLocation fills a holder instead of adding a new entry. Any other entry is
                // cleared from the tile.
                if (!(model instanceof WallHolder))
                    WallRemover.clearTileCache(level, x, z);
                else
                    ((WallHolder) model).wall = null;
                // A clipType of 0 means addLocation added no wall flags, so there are none to
                // remove.
                if (type_.clipType != 0)
                    collision_map.removeWallFlags(x, (byte) -32, type_.blocksProjectile, z, shape,
                            !type_.breakRouteFinding, rotation);
            } else if (type == 1) {
                // Uses the same holder-or-clear rule as walls, but for the LocProxy delegate slot
                // filled by decoration shapes 4–7.
                PositionedEntity model = ResourceCache.getTileObject(level, x, z);
                if (!(model instanceof LocProxy))
                    RefreshCounter.takeTileObject(level, x, z);
                else
                    ((LocProxy) model).delegate = null;
            } else if (type == 2) {
                SceneEntity model = InteractiveLookup.getInteractive(level, x, z,
                        (cachedInterface22Class != null ? cachedInterface22Class : (cachedInterface22Class = getClassByName("Interface22"))));
                // A holder is emptied in place only if it is anchored at exactly this tile. A
                // match found for a multi-tile object anchored elsewhere is removed through
                // NodeDeque instead.
                if (!(model instanceof InteractiveHolder) || model.tileX != x
                        || z != model.tileY)
                    NodeDeque.removeObjectAt(level, x, z,
                            (cachedInterface22Class != null ? cachedInterface22Class : (cachedInterface22Class = getClassByName("Interface22"))));
                else
                    ((InteractiveHolder) model).object = null;
                // The collision call runs only when both x + sizeX and x + sizeY are below the
                // scene's sizeX, and the same holds for z. For example, a 2-by-1 object at x = 100
                // in a 104-tile scene passes, since 102 and 101 are both below 104.
                if (type_.clipType != 0 && sizeX > type_.sizeX + x
                        && sizeZ > type_.sizeX + z
                        && type_.sizeY + x < sizeX
                        && type_.sizeY + z < sizeZ)
                    collision_map.addRotatedRect(z, type_.sizeX, !type_.breakRouteFinding,
                            type_.blocksProjectile, rotation, type_.sizeY, (byte) 25, x);
            } else if (type == 3) {
                // Ground decorations follow the same holder-or-clear rule, using the
                // GroundDecorationHolder decoration slot.
                GroundDecoration model = DefinitionCache.getTileObject(level, x, z);
                if (!(model instanceof GroundDecorationHolder))
                    GroundDecorationStore.clearTile(level, x, z);
                else
                    ((GroundDecorationHolder) model).decoration = null;
                // Only clipType 1 ground decorations set a blocked flag in addLocation, so only
                // they clear one here.
                if (type_.clipType == 1)
                    collision_map.removeFlagAt(2883842, z, x);
            }
        }
    }

    /**
     * Builds a scene entity for one location and stores it by shape. Shape 22 is a ground
     * decoration; 10, 11 and 12–21 are interactive objects; 0–3 are walls; 9 is an interactive
     * object in the wall branch; 4–8 are wall decorations. Along the way it shades terrain, marks
     * occluderFlags and adds collision when a map is given. Any other shape value adds nothing.
     */
    final void addLocation(Canvas2D toolkit, int rotation, int level, int animationId, int z, int renderLevel,
                           int shape, byte guard, int x, int id, CollisionMap collisionMap) {
        // Counts every call, including those rejected by the visibility check just below.
        locAddCount++;
        // A location is only built if preferences allow all levels for the current toolkit slot,
        // or if its tile is visible on the current plane at renderLevel.
        if (GameSettings.preferences.allowsAllLevels(0, ActiveToolkit.currentSlot) || LevelVisibility
                .isVisible(x, PlaneState.currentPlane, (byte) 48, z, renderLevel)) {
            // Tracks the lowest level used, even if the decoration filter below skips the object.
            if (level < minLevel)
                minLevel = level;
            LocType loc_type = WindowState.npc_type_list.list(id, false);
            // Decorative types are skipped only when all three hold: the toolkit uses simple
            // scenery, hideDecorations is on and the type is decorative.
            if (!toolkit.usesSimpleScenery() || !GameSettings.preferences.hideDecorations
                    || !loc_type.decorative) {
                int level1;
                int level2;
                int level3;
                int level4;
                // level1 and level2 are the footprint along x and z. Rotations 1 and 3 swap the
                // type's sizes, so a type with sizeX 2 and sizeY 3 at rotation 1 gives level1 3
                // and level2 2.
                if (rotation != 1 && rotation != 3) {
                    level1 = loc_type.sizeX;
                    level2 = loc_type.sizeY;
                } else {
                    level2 = loc_type.sizeX;
                    level1 = loc_type.sizeY;
                }
                // level3 and level4 are the x corners around the footprint's centre. For x 10,
                // width 2 gives 11 and 11, width 3 gives 12 and 11, and width 1 gives 11 and 10.
                // If the footprint runs past sizeX, x and x + 1 are used instead.
                if (sizeX >= x + level1) {
                    level3 = x + (1 + level1 >> 1);
                    level4 = x + (level1 >> 1);
                } else {
                    level3 = x + 1;
                    level4 = x;
                }
                int level5;
                int level6;
                // Same centre selection along z, but with the smaller corner in level5 and the
                // larger in level6. It falls back to z and z + 1 when the footprint passes sizeZ.
                if (z + level2 <= sizeZ) {
                    level5 = (level2 >> 1) + z;
                    level6 = z + (1 + level2 >> 1);
                } else {
                    level6 = z + 1;
                    level5 = z;
                }
                // The height expression a - (-b - c - d) >> 2 equals (a + b + c + d) >> 2, because
                // minus binds tighter than shift. Corner heights of 100, 104, 108 and 112 give
                // 106.
                RtTerrain terrain = TerrainRenderer.terrainArray[renderLevel];
                // average height of the four tiles around the location's centre
                int height = (terrain.JA(level4, level5)
                        - (-terrain.JA(level3, level5) - terrain.JA(level4, level6)
                        - terrain.JA(level3, level6)) >> 2);
                // Tiles are 512 world units, so x << 9 is the tile's edge and level1 << 8 adds
                // half the footprint. At x = 10 with width 2 this gives 5120 + 512 = 5632, the
                // footprint's centre.
                int worldX = (level1 << 8) + (x << 9);
                int worldZ = (z << 9) + (level2 << 8);
                // Shared lighting requires shadows to be enabled, a scene that is not underwater
                // and a type that asks for it.
                boolean sharedLighting = (LightingSettings.shadowsEnabled && !underwater
                        && loc_type.sharedLighting);
                // Types with ambient sound queue a spawn for this tile. updateLocation removes the
                // matching sound.
                if (loc_type.hasAmbientSound(true))
                    SpawnManager.queueSpawn((byte) -95, null, rotation, loc_type, x, level, null, z);
                // The model is static only when neither the caller nor the type gives an
                // animation, the type has no transform or animation id lists, and it is not
                // dynamic. Static models use the Static* classes and can attach shadows; all
                // others use the animated classes with animationId.
                boolean staticModel = (animationId == -1 && loc_type.animationId == -1
                        && loc_type.transformIds == null
                        && loc_type.animationIds == null && !loc_type.dynamic);
                // When filterOccluders is set, shapes accepted by ShapeChecks.isWallShape need
                // occludeType 1. Shapes accepted by RoofShapeChecks.isInRange12to17 need a
                // non-zero occludeType. Anything failing either test is dropped. When
                // filterOccluders is off, every shape passes.
                if (!InteractiveLookup.filterOccluders
                        || (!ShapeChecks.isWallShape(4, shape)
                        || loc_type.occludeType == 1)
                        && (!RoofShapeChecks.isInRange12to17(false, shape)
                        || loc_type.occludeType != 0)) {
                    // Ground decorations are placed only if the ground-decoration preference is
                    // on, or the type is interactive, clips (clipType 1), or forces decoration.
                    if (shape == 22) {
                        if (GameSettings.preferences.groundDecoration
                                || loc_type.interactType != 0
                                || loc_type.clipType == 1
                                || loc_type.forceDecoration) {
                            GroundDecoration decoration;
                            if (!staticModel) {
                                decoration = (new AnimatedGroundDecoration(toolkit, loc_type,
                                        level, renderLevel, worldX, height, worldZ,
                                        underwater, rotation, animationId));
                            } else {
                                StaticGroundDecoration staticDecoration
                                        = (new StaticGroundDecoration(toolkit, loc_type,
                                        renderLevel, worldX, height, worldZ,
                                        underwater, rotation, sharedLighting));
                                decoration = staticDecoration;
                                // A static decoration attaches its shadow right after
                                // construction. The animated variant has no such step here.
                                if (staticDecoration.hasShadow(29008))
                                    staticDecoration.addShadow((byte) 107, toolkit);
                            }
                            // Reuses an existing GroundDecorationHolder by filling its slot.
                            // Otherwise the decoration is added as a new tile entry.
                            GroundDecoration existing = DefinitionCache.getTileObject(level, x, z);
                            if (!(existing instanceof GroundDecorationHolder))
                                GroundDecorationStore.add(level, x, z, decoration);
                            else
                                ((GroundDecorationHolder) existing).decoration = decoration;
                            // Only clipType 1 blocks the single tile, and only when a collision
                            // map was passed. Underwater callers and those with a negative
                            // collision level pass null.
                            if ((loc_type.clipType == 1)
                                    && collisionMap != null)
                                collisionMap.setBlockedFlag(-110, z, x);
                        }
                    }
                    else if (shape == 10 || shape == 11) {
                        // staticObject stays null for animated objects, so the shadow attachment
                        // below only applies to static ones.
                        StaticInteractiveObject staticObject = null;
                        int shadowIntensity;
                        SceneEntity object;
                        if (!staticModel) {
                            // Animated objects shade terrain with a fixed intensity of 15. Static
                            // objects ask their own model.
                            shadowIntensity = 15;
                            // Bounds cover the whole rotated footprint, so a 2×2 object at (10,
                            // 20) spans tiles 10–11 by 20–21.
                            object = (new LocEntity
                                    (toolkit, loc_type, level,
                                            renderLevel, worldX, height, worldZ,
                                            underwater, x,
                                            (x + level1) - 1, z,
                                            (z + level2) - 1, shape, rotation,
                                            animationId));
                        } else {
                            StaticInteractiveObject created
                                    = (new StaticInteractiveObject
                                    (toolkit, loc_type, level,
                                            renderLevel, worldX, height, worldZ,
                                            underwater, x,
                                            (x + level1) - 1, z,
                                            (z + level2) - 1, shape, rotation,
                                            sharedLighting));
                            staticObject = created;
                            shadowIntensity = created.getShadowIntensity(-64);
                            object = created;
                        }
                        SceneEntity existing
                                = InteractiveLookup.getInteractive(level, x, z,
                                (cachedInterface22Class != null ? cachedInterface22Class : (cachedInterface22Class = getClassByName("Interface22"))));
                        // replaced records whether an existing holder anchored on this tile took
                        // the object, so addInteractive is not called for it.
                        boolean replaced = false;
                        if (existing instanceof InteractiveHolder
                                && existing.tileX == x
                                && z == existing.tileY) {
                            ((InteractiveHolder) existing).object = object;
                            replaced = true;
                        }
                        // Shadow and terrain shading only happen if the object was stored, either
                        // in a holder or because addInteractive returned true. Collision below is
                        // added either way.
                        if (replaced || SoftwareCanvas2D.addInteractive(object, false)) {
                            if (staticObject != null && staticObject.hasShadow(29008))
                                staticObject.addShadow((byte) 59, toolkit);
                            if (loc_type.castsShadow
                                    && LightingSettings.shadowsEnabled) {
                                // Caps the darkening at 30, whatever intensity the static model
                                // reports.
                                if (shadowIntensity > 30)
                                    shadowIntensity = 30;
                                // Both loops are inclusive, so a 2×2 footprint calls EA on 3×3 = 9
                                // points.
                                for (int dx = 0; dx <= level1; dx++) {
                                    for (int dz = 0; dz <= level2; dz++)
                                        terrain.EA(dx + x, z + dz, shadowIntensity);
                                }
                            }
                        }
                        // Adds a blocked rectangle for the whole footprint whenever the type clips
                        // and a collision map exists.
                        if (loc_type.clipType != 0
                                && collisionMap != null)
                            collisionMap.addBlockedRect(z, level1, level2, x,
                                    loc_type.blocksProjectile,
                                    !loc_type.breakRouteFinding, true);
                    } else if (shape >= 12 && shape <= 17
                            || shape >= 18 && shape <= 21) {
                        // Shapes 12–21 are stored like shapes 10 and 11, but without terrain
                        // shading and with addInteractive's result ignored.
                        SceneEntity object;
                        if (staticModel) {
                            StaticInteractiveObject staticObject
                                    = (new StaticInteractiveObject
                                    (toolkit, loc_type, level,
                                            renderLevel, worldX, height, worldZ,
                                            underwater, x,
                                            x + level1 - 1, z,
                                            z + level2 - 1, shape, rotation,
                                            sharedLighting));
                            object = staticObject;
                            if (staticObject.hasShadow(29008))
                                staticObject.addShadow((byte) 18, toolkit);
                        } else
                            object = (new LocEntity
                                    (toolkit, loc_type, level,
                                            renderLevel, worldX, height, worldZ,
                                            underwater, x, x + level1 - 1,
                                            z, z + level2 - 1,
                                            shape, rotation, animationId));
                        SceneEntity existing
                                = InteractiveLookup.getInteractive(level, x, z,
                                (cachedInterface22Class != null ? cachedInterface22Class : (cachedInterface22Class = getClassByName("Interface22"))));
                        // Holder reuse needs the holder to be anchored at exactly (x, z).
                        // Otherwise the object is added as a new interactive entry.
                        if (existing instanceof InteractiveHolder
                                && existing.tileX == x
                                && existing.tileY == z)
                            ((InteractiveHolder) existing).object = object;
                        else
                            SoftwareCanvas2D.addInteractive(object, false);
                        // Shapes 12 and 14–17 above level 0 with a non-zero occludeType set bit
                        // 0x4 on their anchor tile. applyShading merges these into flat occluders.
                        if (LightingSettings.shadowsEnabled
                                && !underwater
                                && shape >= 12 && shape <= 17
                                && shape != 13 && level > 0
                                && loc_type.occludeType != 0)
                            occluderFlags[level][x][z]
                                    = (byte) BitMaskOps.setMaskBits(occluderFlags[level][x][z], 4);
                        // Collision for shapes 12–21 uses the same footprint rectangle as shapes
                        // 10 and 11.
                        if (loc_type.clipType != 0
                                && collisionMap != null)
                            collisionMap.addBlockedRect(z, level1, level2, x,
                                    loc_type.blocksProjectile,
                                    !loc_type.breakRouteFinding, true);
                    } else if (shape == 0) {
                        // With forceOcclusion on, a type whose occludeType is -1 is treated as 1,
                        // so it gets occluder bits below.
                        int occludeType = loc_type.occludeType;
                        if (OcclusionSettings.forceOcclusion && loc_type.occludeType == -1)
                            occludeType = 1;
                        WallEntity wall;
                        if (staticModel) {
                            StaticWall integer_node
                                    = (new StaticWall(toolkit, loc_type, renderLevel,
                                    worldX, height, worldZ,
                                    underwater, shape,
                                    rotation, sharedLighting));
                            if (integer_node.hasShadow(29008))
                                integer_node.addShadow((byte) 34, toolkit);
                            wall = integer_node;
                        } else
                            wall = (new AnimatedWall
                                    (toolkit, loc_type, level, renderLevel,
                                            worldX, height, worldZ,
                                            underwater, shape,
                                            rotation, animationId));
                        // A wall holder already on the tile gets the wall in its slot. Otherwise
                        // addWall stores it with no second wall.
                        WallEntity existing = WallLocLookup.getLocObject(x, z, level);
                        if (!(existing instanceof WallHolder))
                            HashTable.addWall(level, x, z, wall, null);
                        else
                            ((WallHolder) existing).wall = wall;
                        // Each rotation shades the two points of one tile edge with 50 and sets
                        // one occluder bit. Rotation 0 sets 0x1 at (x, z), rotation 1 sets 0x2 at
                        // (x, z + 1), rotation 2 sets 0x1 at (x + 1, z) and rotation 3 sets 0x2 at
                        // (x, z). applyShading joins 0x1 runs along z and 0x2 runs along x.
                        if (LightingSettings.shadowsEnabled) {
                            if (rotation == 0) {
                                if (loc_type.castsShadow) {
                                    terrain.EA(x, z, 50);
                                    terrain.EA(x, z + 1, 50);
                                }
                                if (occludeType == 1 && !underwater)
                                    occluderFlags[level][x][z]
                                            = (byte) BitMaskOps.setMaskBits(occluderFlags[level][x][z], 1);
                            } else if (rotation == 1) {
                                if (loc_type.castsShadow) {
                                    terrain.EA(x, 1 + z, 50);
                                    terrain.EA(1 + x, z + 1, 50);
                                }
                                if (occludeType == 1 && !underwater)
                                    occluderFlags[level][x][z + 1]
                                            = (byte) BitMaskOps.setMaskBits(occluderFlags[level][x][z + 1], 2);
                            } else if (rotation == 2) {
                                if (loc_type.castsShadow) {
                                    terrain.EA(1 + x, z, 50);
                                    terrain.EA(x + 1, z + 1, 50);
                                }
                                if (occludeType == 1 && !underwater)
                                    occluderFlags[level][1 + x][z]
                                            = (byte) BitMaskOps.setMaskBits(occluderFlags[level][1 + x][z], 1);
                            } else if (rotation == 3) {
                                if (loc_type.castsShadow) {
                                    terrain.EA(x, z, 50);
                                    terrain.EA(1 + x, z, 50);
                                }
                                if (occludeType == 1 && !underwater)
                                    occluderFlags[level][x][z]
                                            = (byte) BitMaskOps.setMaskBits(occluderFlags[level][x][z], 2);
                            }
                        }
                        // Wall collision is keyed by shape and rotation, so the wall blocks
                        // movement across an edge rather than filling the tile.
                        if (loc_type.clipType != 0
                                && collisionMap != null)
                            collisionMap.addWallFlags
                                    (!loc_type.breakRouteFinding, shape, z, 10534,
                                            loc_type.blocksProjectile, x, rotation);
                        // A decorOffset of 64 leaves the tile's objects alone. Any other value
                        // rescales them through scaleTileObjects.
                        if (loc_type.decorOffset != 64)
                            SpriteBarElement.scaleTileObjects(level, x, z, loc_type.decorOffset);
                    } else if (shape == 1) {
                        // Shape 1 shades a single corner point and, unlike shape 0, sets no
                        // occluder bits and does no decorOffset scaling.
                        WallEntity model;
                        if (staticModel) {
                            StaticWall integer_node
                                    = (new StaticWall(toolkit, loc_type, renderLevel,
                                    worldX, height, worldZ,
                                    underwater, shape,
                                    rotation, sharedLighting));
                            model = integer_node;
                            if (integer_node.hasShadow(29008))
                                integer_node.addShadow((byte) 38, toolkit);
                        } else
                            model = (new AnimatedWall
                                    (toolkit, loc_type, level, renderLevel,
                                            worldX, height, worldZ,
                                            underwater, shape,
                                            rotation, animationId));
                        WallEntity model1 = WallLocLookup.getLocObject(x, z, level);
                        if (model1 instanceof WallHolder)
                            ((WallHolder) model1).wall = model;
                        else
                            HashTable.addWall(level, x, z, model, null);
                        if (loc_type.castsShadow
                                && LightingSettings.shadowsEnabled) {
                            // Rotation picks the corner: 0 → (x, z + 1), 1 → (x + 1, z + 1), 2 →
                            // (x + 1, z), 3 → (x, z).
                            if (rotation == 0)
                                terrain.EA(x, z + 1, 50);
                            else if (rotation == 1)
                                terrain.EA(x + 1, z + 1, 50);
                            else if (rotation == 2)
                                terrain.EA(1 + x, z, 50);
                            else if (rotation == 3)
                                terrain.EA(x, z, 50);
                        }
                        if (loc_type.clipType != 0
                                && collisionMap != null)
                            collisionMap.addWallFlags
                                    (!loc_type.breakRouteFinding, shape, z, 10534,
                                            loc_type.blocksProjectile, x, rotation);
                    } else {

                        if (guard < 20)
                            cameraOrientation = null;

                        // Shape 2 is built from two wall pieces on one tile. The first uses
                        // rotation + 4 and the second the next rotation clockwise, (rotation + 1)
                        // & 3, so rotation 3 pairs with 0.
                        if (shape == 2) {
                            int nextRotation = rotation + 1 & 3;
                            WallEntity firstWall;
                            WallEntity secondWall;
                            if (staticModel) {
                                StaticWall integer_node = new StaticWall(toolkit, loc_type, renderLevel, worldX, height, worldZ, underwater, shape, rotation + 4, sharedLighting);
                                StaticWall second_node = (new StaticWall(toolkit, loc_type, renderLevel, worldX, height, worldZ, underwater, shape, nextRotation, sharedLighting));
                                if (integer_node.hasShadow(29008))
                                    integer_node.addShadow((byte) 32, toolkit);
                                secondWall = second_node;
                                if (second_node.hasShadow(29008))
                                    second_node.addShadow((byte) 49, toolkit);
                                firstWall = integer_node;
                            } else {
                                firstWall = (new AnimatedWall(toolkit, loc_type, level, renderLevel, worldX, height, worldZ, underwater, shape, rotation + 4, animationId));
                                secondWall = (new AnimatedWall(toolkit, loc_type, level, renderLevel, worldX, height, worldZ, underwater, shape, nextRotation, animationId));
                            }
                            // Both pieces go in one addWall call. There is no holder check here,
                            // unlike shapes 0, 1 and 3.
                            HashTable.addWall(level, x, z, firstWall, secondWall);
                            // Sets occluder bits for both edges of the corner. Rotation 3 sets
                            // both bits on the same tile (x, z).
                            if (loc_type.occludeType == 1
                                    && LightingSettings.shadowsEnabled
                                    && !underwater) {
                                if (rotation == 0) {
                                    occluderFlags[level][x][z] = ((byte) BitMaskOps.setMaskBits(occluderFlags[level][x][z], 1));
                                    occluderFlags[level][x][z + 1] = ((byte) BitMaskOps.setMaskBits(occluderFlags[level][x][z + 1], 2));
                                } else if (rotation == 1) {
                                    occluderFlags[level][x][z + 1] = ((byte) BitMaskOps.setMaskBits(occluderFlags[level][x][z + 1], 2));
                                    occluderFlags[level][x + 1][z] = ((byte) BitMaskOps.setMaskBits(occluderFlags[level][x + 1][z], 1));
                                } else if (rotation == 2) {
                                    occluderFlags[level][1 + x][z] = ((byte) BitMaskOps.setMaskBits(occluderFlags[level][1 + x][z], 1));
                                    occluderFlags[level][x][z] = ((byte) BitMaskOps.setMaskBits(occluderFlags[level][x][z], 2));
                                } else if (rotation == 3) {
                                    occluderFlags[level][x][z] = ((byte) BitMaskOps.setMaskBits(occluderFlags[level][x][z], 2));
                                    occluderFlags[level][x][z] = ((byte) BitMaskOps.setMaskBits(occluderFlags[level][x][z], 1));
                                }
                            }
                            // Collision and decorOffset scaling follow the same rules as shape 0.
                            if (loc_type.clipType != 0
                                    && collisionMap != null)
                                collisionMap.addWallFlags
                                        (!loc_type.breakRouteFinding, shape, z, 10534,
                                                loc_type.blocksProjectile, x, rotation);
                            if (loc_type.decorOffset != 64)
                                SpriteBarElement.scaleTileObjects(level, x, z, loc_type.decorOffset);
                        } else if (shape == 3) {
                            WallEntity wall;
                            if (staticModel) {
                                StaticWall integer_node
                                        = (new StaticWall(toolkit,
                                        loc_type, renderLevel,
                                        worldX, height, worldZ,
                                        underwater, shape,
                                        rotation, sharedLighting));
                                wall = integer_node;
                                if (integer_node.hasShadow(29008))
                                    integer_node.addShadow((byte) 96, toolkit);
                            } else
                                wall = (new AnimatedWall
                                        (toolkit, loc_type, level,
                                                renderLevel, worldX, height, worldZ,
                                                underwater, shape, rotation, animationId));
                            WallEntity existing = WallLocLookup.getLocObject(x, z, level);
                            if (!(existing instanceof WallHolder))
                                HashTable.addWall(level, x, z, wall, null);
                            else
                                ((WallHolder) existing).wall = wall;
                            if (loc_type.castsShadow
                                    && LightingSettings.shadowsEnabled) {
                                if (rotation == 0)
                                    terrain.EA(x, z + 1, 50);
                                else if (rotation == 1)
                                    terrain.EA(1 + x, 1 + z, 50);
                                else if (rotation == 2)
                                    terrain.EA(x + 1, z, 50);
                                else if (rotation == 3)
                                    terrain.EA(x, z, 50);
                            }
                            if (loc_type.clipType != 0
                                    && collisionMap != null)
                                collisionMap.addWallFlags
                                        (!loc_type.breakRouteFinding, shape, z, 10534,
                                                loc_type.blocksProjectile, x, rotation);
                        } else if (shape == 9) {
                            // Shape 9 is stored as an interactive object, with block collision and
                            // decorOffset scaling like walls.
                            SceneEntity object;
                            if (!staticModel) {
                                object = (new LocEntity
                                        (toolkit, loc_type, level,
                                                renderLevel, worldX, height, worldZ,
                                                underwater, x, x + level1 - 1,
                                                z, z + level2 - 1,
                                                shape, rotation, animationId));
                            } else {
                                StaticInteractiveObject staticObject
                                        = (new StaticInteractiveObject(toolkit, loc_type,
                                        level, renderLevel, worldX, height, worldZ,
                                        underwater, x, x, z, z, shape, rotation,
                                        sharedLighting));
                                if (staticObject.hasShadow(29008))
                                    staticObject.addShadow((byte) 52, toolkit);
                                object = staticObject;
                            }
                            SceneEntity existing
                                    = InteractiveLookup.getInteractive(level, x, z,
                                    (cachedInterface22Class != null ? cachedInterface22Class : (cachedInterface22Class = getClassByName("Interface22"))));
                            // Reuses a holder only if it is anchored exactly on (x, z); otherwise
                            // the result of addInteractive is not checked.
                            if (existing instanceof InteractiveHolder
                                    && existing.tileX == x
                                    && existing.tileY == z)
                                ((InteractiveHolder) existing).object = object;
                            else
                                SoftwareCanvas2D.addInteractive(object, false);
                            if (loc_type.clipType != 0
                                    && collisionMap != null)
                                collisionMap.addBlockedRect(z, level1, level2, x,
                                        loc_type.blocksProjectile,
                                        !loc_type.breakRouteFinding, true);
                            if (loc_type.decorOffset != 64)
                                SpriteBarElement.scaleTileObjects(level, x, z, loc_type.decorOffset);
                        } else if (shape == 4) {
                            // Shape 4 is a wall decoration with no offset. It goes into the
                            // LocProxy delegate if one exists, otherwise into the decoration
                            // store.
                            PositionedEntity decoration;
                            if (staticModel) {
                                StaticLoc staticDecoration
                                        = (new StaticLoc(toolkit,
                                        loc_type, renderLevel, worldX,
                                        height, worldZ, underwater, 0,
                                        0, 0, shape, rotation));
                                decoration = staticDecoration;
                                if (staticDecoration.hasShadow(29008))
                                    staticDecoration.addShadow((byte) 90, toolkit);
                            } else
                                decoration = (new AnimatedLoc(toolkit,
                                        loc_type, level, renderLevel,
                                        worldX, height, worldZ,
                                        underwater, 0, 0, 0,
                                        shape, rotation, animationId));
                            PositionedEntity existing = ResourceCache.getTileObject(level, x, z);
                            if (!(existing instanceof LocProxy))
                                WallDecorationStore.add(level, x, z, decoration, null);
                            else
                                ((LocProxy) existing).delegate = decoration;
                        } else if (shape == 5) {
                            // Offset defaults to 65. If a wall is on the tile, it becomes that
                            // wall type's decorOffset + 1, so the common 64 also gives 65. The
                            // value is then scaled by the per-rotation straight direction tables.
                            int offset = 65;
                            Interface22 wall = ((Interface22) WallLocLookup.getLocObject(x, z, level));
                            if (wall != null) {
                                LocType type = (WindowState.npc_type_list
                                        .list(wall.getTypeId(-18971), false));
                                offset = type.decorOffset + 1;
                            }
                            PositionedEntity decoration;
                            if (staticModel) {
                                StaticLoc staticDecoration
                                        = (new StaticLoc(toolkit,
                                        loc_type, renderLevel, worldX,
                                        height, worldZ,
                                        underwater, 0,
                                        offset * DecorOffsetsX.straight[rotation],
                                        DecorOffsetsZ.straight[rotation] * offset,
                                        shape, rotation));
                                decoration = staticDecoration;
                                if (staticDecoration.hasShadow(29008))
                                    staticDecoration.addShadow((byte) 115, toolkit);
                            } else
                                decoration = (new AnimatedLoc(toolkit,
                                        loc_type, level, renderLevel,
                                        worldX, height, worldZ,
                                        underwater, 0,
                                        DecorOffsetsX.straight[rotation] * offset,
                                        DecorOffsetsZ.straight[rotation] * offset,
                                        shape, rotation, animationId));
                            PositionedEntity existing = ResourceCache.getTileObject(level, x, z);
                            if (existing instanceof LocProxy)
                                ((LocProxy) existing).delegate = decoration;
                            else
                                WallDecorationStore.add(level, x, z, decoration, null);
                        } else if (shape == 6) {
                            // Diagonal decorations use half the wall's decorOffset plus 1, so 64
                            // gives 33, the same as the default when no wall is present.
                            int offset = 33;
                            Interface22 wall = ((Interface22) WallLocLookup.getLocObject(x, z, level));
                            if (wall != null) {
                                LocType type = (WindowState.npc_type_list
                                        .list(wall.getTypeId(-18971), false));
                                offset = type.decorOffset / 2 + 1;
                            }
                            PositionedEntity decoration;
                            if (staticModel) {
                                // Both variants use the diagonal tables indexed by rotation and
                                // pass rotation + 4 as the model rotation.
                                StaticLoc staticDecoration
                                        = (new StaticLoc(toolkit,
                                        loc_type, renderLevel, worldX,
                                        height, worldZ,
                                        underwater, rotation,
                                        DiagonalOffsetsX.diagonal[rotation] * offset,
                                        DiagonalOffsetsZ.diagonal[rotation] * offset,
                                        shape, rotation + 4));
                                if (staticDecoration.hasShadow(29008))
                                    staticDecoration.addShadow((byte) 92, toolkit);
                                decoration = staticDecoration;
                            } else
                                decoration = (new AnimatedLoc
                                        (toolkit, loc_type, level,
                                                renderLevel, worldX, height,
                                                worldZ, underwater,
                                                rotation,
                                                offset * DiagonalOffsetsX.diagonal[rotation],
                                                offset * DiagonalOffsetsZ.diagonal[rotation],
                                                shape, rotation + 4, animationId));
                            PositionedEntity existing = ResourceCache.getTileObject(level, x, z);
                            if (existing instanceof LocProxy)
                                ((LocProxy) existing).delegate = decoration;
                            else
                                WallDecorationStore.add(level, x, z, decoration, null);
                        } else if (shape == 7) {
                            // Shape 7 faces the opposite way, (rotation + 2) & 3, so rotation 1
                            // becomes 3. It has no offset.
                            int oppositeRotation = rotation + 2 & 3;
                            PositionedEntity decoration;
                            if (!staticModel)
                                decoration = (new AnimatedLoc(toolkit,
                                        loc_type, level, renderLevel,
                                        worldX, height, worldZ,
                                        underwater, oppositeRotation, 0, 0,
                                        shape, oppositeRotation + 4, animationId));
                            else {
                                StaticLoc staticDecoration
                                        = (new StaticLoc
                                        (toolkit, loc_type,
                                                renderLevel, worldX, height, worldZ,
                                                underwater, oppositeRotation, 0, 0,
                                                shape, oppositeRotation + 4));
                                if (staticDecoration.hasShadow(29008))
                                    staticDecoration.addShadow((byte) 18, toolkit);
                                decoration = staticDecoration;
                            }
                            PositionedEntity existing = ResourceCache.getTileObject(level, x, z);
                            if (!(existing instanceof LocProxy))
                                WallDecorationStore.add(level, x, z, decoration, null);
                            else
                                ((LocProxy) existing).delegate = decoration;
                        } else if (shape == 8) {
                            // Shape 8 places two decorations. The first is pushed out along the
                            // diagonal for rotation using the same offset rule as shape 6. The
                            // second stays unshifted, facing the opposite rotation.
                            int oppositeRotation = 2 + rotation & 3;
                            int offset = 33;
                            Interface22 wall = ((Interface22) WallLocLookup.getLocObject(x, z, level));
                            if (wall != null) {
                                LocType type = (WindowState.npc_type_list
                                        .list(wall.getTypeId(-18971), false));
                                offset = type.decorOffset / 2 + 1;
                            }
                            PositionedEntity firstDecoration;
                            PositionedEntity secondDecoration;
                            if (!staticModel) {
                                AnimatedLoc animatedFirst
                                        = (new AnimatedLoc
                                        (toolkit, loc_type, level,
                                                renderLevel, worldX, height,
                                                worldZ, underwater,
                                                rotation,
                                                DiagonalOffsetsX.diagonal[rotation] * offset,
                                                DiagonalOffsetsZ.diagonal[rotation] * offset,
                                                shape, 4 + rotation, animationId));
                                AnimatedLoc animatedSecond
                                        = (new AnimatedLoc
                                        (toolkit, loc_type, level,
                                                renderLevel, worldX, height,
                                                worldZ, underwater,
                                                rotation, 0, 0, shape,
                                                4 + oppositeRotation, animationId));
                                firstDecoration = animatedFirst;
                                secondDecoration = animatedSecond;
                            } else {
                                StaticLoc staticFirst
                                        = (new StaticLoc
                                        (toolkit, loc_type,
                                                renderLevel, worldX, height, worldZ,
                                                underwater, rotation,
                                                offset * DiagonalOffsetsX.diagonal[rotation],
                                                offset * DiagonalOffsetsZ.diagonal[rotation],
                                                shape, 4 + rotation));
                                StaticLoc staticSecond
                                        = (new StaticLoc
                                        (toolkit, loc_type,
                                                renderLevel, worldX, height, worldZ,
                                                underwater, rotation, 0, 0,
                                                shape, 4 + oppositeRotation));
                                if (staticFirst.hasShadow(29008))
                                    staticFirst.addShadow((byte) 50, toolkit);
                                secondDecoration = staticSecond;
                                if (staticSecond.hasShadow(29008))
                                    staticSecond.addShadow((byte) 127, toolkit);
                                firstDecoration = staticFirst;
                            }
                            // Both decorations are added together. There is no LocProxy reuse for
                            // shape 8.
                            WallDecorationStore.add(level, x, z, firstDecoration, secondDecoration);
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes a tile-map stream for one 8×8 chunk. The chunk is picked from its source region by
     * chunkX & 7 and chunkZ & 7, and its lights and zone values are rotated into the destination
     * at (destX, destZ). Nothing is read when the scene is underwater.
     */
    final void decodeTileMap(int zoneLevel, int destX, int chunkZ, Canvas2D toolkit, Packet buffer, int chunkX,
                             int sourceLevel, int guard, int destZ, int rotation, int[] environment) {
        // Counts every call, including underwater ones that decode nothing.
        tileDecodeCount++;
        if (!underwater) {
            if (guard < 125) {
                cameraOrientation = null;
            }
            boolean dynamic = false;
            if (environment != null) {
                // -1 in slot 0 means no environment record; tag 128 overwrites it.
                environment[0] = -1;
            }
            NativeLibraryLoader areaConfig = null;
            // chunkX & 7 selects the chunk within a 64-tile region, and × 8 turns it into a tile
            // offset. For example, chunkX 13 gives 5 × 8 = 40.
            int localTileX = 8 * (7 & chunkX);
            int localTileZ = 8 * (chunkZ & 7);
            // Reads tagged records until the buffer is used up. Every tag must consume exactly its
            // own bytes, or later tags are misread.
            while (buffer.position < buffer.data.length) {
                int data = buffer.readUByte(123);

                // Tag 0 builds a fresh area config from the stream, replacing any earlier one.
                if (data == 0)
                    areaConfig = (new NativeLibraryLoader(buffer));
                else if (data == 1) {
                    int count = buffer.readUByte(-110);
                    if (count > 0) {
                        for (int index = 0; count > index; index++) {
                            SceneLight light = (new SceneLight(toolkit, buffer, 2));
                            // Light type 31 reads an extra unsigned short to look up its settings.
                            // This read happens even when the toolkit has no lights, which keeps
                            // the stream aligned.
                            if (light.type == 31) {
                                WindowState state
                                        = (LightData.lightTypeList.get
                                        (buffer.readUShort((byte) -92), false));
                                light.configure(state.widthScale,
                                        (byte) 56,
                                        state.yawOffset,
                                        state.heightScale,
                                        state.modelFlags);
                            }
                            // When the toolkit supports no lights, each light is still decoded to
                            // advance the buffer, then dropped.
                            if (toolkit.getMaxLights() > 0) {
                                LightEmitter emitter = light.emitter;
                                // Here getPositionY supplies the x coordinate and getPositionX the
                                // z coordinate. Shifting right by 9 turns fine units into tiles.
                                int itemX = (emitter.getPositionY(-868177151) >> 9);
                                int itemZ = (emitter.getPositionX(0) >> 9);
                                // Only lights on sourceLevel and inside the chosen 8×8 source
                                // chunk are kept.
                                if (light.level == sourceLevel
                                        && localTileX <= itemX
                                        && itemX < 8 + localTileX
                                        && localTileZ <= itemZ
                                        && itemZ < 8 + localTileZ) {
                                    // & 0xfff keeps the position within its 4096-unit (8-tile)
                                    // chunk. The rotated offset is then added to destX << 9.
                                    int rotatedX = (destX << 9) + FineRotationX.rotate(rotation, 126,
                                            emitter.getPositionY(-868177151) & 0xfff,
                                            0xfff & emitter.getPositionX(0));
                                    itemX = rotatedX >> 9;
                                    int rotatedZ = FineRotationZ.rotate(0xfff & emitter.getPositionY(-868177151),
                                            rotation, 2, 0xfff & emitter.getPositionX(0)) + (destZ << 9);
                                    itemZ = rotatedZ >> 9;
                                    // Lights that land outside the scene after rotation are
                                    // dropped.
                                    if (itemX >= 0 && itemZ >= 0
                                            && sizeX > itemX
                                            && itemZ < sizeZ) {
                                        // The light's height is the terrain height at its
                                        // destination tile on sourceLevel, minus its extent.
                                        emitter.setPosition(rotatedZ, 4671, rotatedX,
                                                heights[sourceLevel][itemX][itemZ] + -emitter.getExtent(false));
                                        ProjectilePacketZone.addLight(light);
                                    }
                                }
                            }
                        }
                    }
                } else if (data == 2) {
                    // Tag 2 decodes extra data into the current config, creating an empty one if
                    // no tag 0 came first.
                    if (areaConfig == null)
                        areaConfig = (new NativeLibraryLoader());
                    areaConfig.decode(-1, buffer);
                } else if (data == 128) {
                    // Tag 128 carries 10 bytes: an unsigned short, three signed shorts and an
                    // unsigned short. Without an array to fill, they are skipped.
                    if (environment != null) {
                        environment[0] = buffer.readUShort((byte) -49);
                        environment[1] = buffer.readShort(4);
                        environment[2] = buffer.readShort(4);
                        environment[3] = buffer.readShort(4);
                        environment[4] = buffer.readUShort((byte) -87);
                    } else {
                        buffer.position += 10;
                    }
                } else if (data == 129) {
                    // Tag 129 reads one mode byte for each of 4 planes, and writes results only
                    // into zoneValues[zoneLevel].
                    if (zoneValues == null) {
                        zoneValues = new byte[4][][];
                    }
                    for (int plane = 0; plane < 4; plane++) {
                        byte b = buffer.readByte(-813976688);
                        // Mode 0 clears the destination chunk's zone values, but only for planes
                        // up to sourceLevel and only if the target plane's array exists.
                        if (b == 0 && zoneValues[zoneLevel] != null) {
                            if (sourceLevel >= plane) {
                                int startX = destX;
                                int endX = destX + 7;
                                int startZ = destZ;
                                // Clamps the window to 0..size. The loops below exclude their end
                                // values.
                                if (endX < 0) {
                                    endX = 0;
                                } else if (endX >= sizeX) {
                                    endX = sizeX;
                                }
                                if (startX >= 0) {
                                    if (sizeX <= startX) {
                                        startX = sizeX;
                                    }
                                } else {
                                    startX = 0;
                                }
                                if (startZ >= 0) {
                                    if (sizeZ <= startZ) {
                                        startZ = sizeZ;
                                    }
                                } else {
                                    startZ = 0;
                                }
                                int endZ = 7 + destZ;
                                if (endZ < 0) {
                                    endZ = 0;
                                } else if (sizeZ <= endZ) {
                                    endZ = sizeZ;
                                }
                                for (/**/; startX < endX; startX++) {
                                    for (int tileZ = startZ; tileZ < endZ; tileZ++) {
                                        zoneValues[zoneLevel][startX][tileZ] = 0;
                                    }
                                }
                            }
                        } else if (b == 1) {
                            // Mode 1 reads a 16×16 grid of 4×4-tile blocks, 256 bytes in all.
                            // Every byte is read even when the plane is above sourceLevel, so the
                            // stream stays aligned.
                            if (zoneValues[zoneLevel] == null) {
                                zoneValues[zoneLevel] = new byte[1 + sizeX][1 + sizeZ];
                            }
                            for (int blockX = 0; blockX < 64; blockX += 4) {
                                for (int blockZ = 0; blockZ < 64; blockZ += 4) {
                                    byte value = buffer.readByte(-813976688);
                                    if (sourceLevel >= plane) {
                                        for (int tileX = blockX; tileX < 4 + blockX; tileX++) {
                                            for (int tileZ = blockZ; tileZ < 4 + blockZ; tileZ++) {
                                                // Only tiles of the chosen source chunk are copied.
                                                // Tile 42 with localTileX 40 becomes local 42 & 7 =
                                                // 2, is rotated, and is then offset by destX.
                                                if (localTileX <= tileX
                                                        && 8 + localTileX > tileX
                                                        && tileZ >= localTileZ
                                                        && tileZ < localTileZ + 8) {
                                                    int targetX = destX + StaticInteractiveObject.rotateX(7 & tileX, tileZ & 7, 65535, rotation);
                                                    int targetZ = RefreshCounter.rotateOffset((byte) 58, 7 & tileX, 7 & tileZ, rotation) + destZ;
                                                    if (targetX >= 0 && targetX < sizeX && targetZ >= 0 && targetZ < sizeZ) {
                                                        zoneValues[zoneLevel][targetX][targetZ] = value;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Marks that zone data arrived, so the clearing pass after the loop is
                    // skipped.
                    dynamic = true;
                } else {
                    // Any unknown tag stops decoding with an exception.
                    throw (new IllegalStateException(""));
                }
            }
            if (areaConfig != null) {
                // The area config is stored for the destination chunk, at chunk coordinates destX
                // >> 3 and destZ >> 3.
                EnvironmentGrid.set(0, destZ >> 3, destX >> 3, areaConfig);
            }
            // Without tag 129, any existing zone values for the chunk are reset to 0.
            if (!dynamic && zoneValues != null && zoneValues[zoneLevel] != null) {
                int endX = destX + 7;
                int endZ = 7 + destZ;
                for (int tileX = destX; endX > tileX; tileX++) {
                    for (int tileZ = destZ; tileZ < endZ; tileZ++) {
                        zoneValues[zoneLevel][tileX][tileZ] = 0;
                    }
                }
            }
        }
    }

    /**
     * Reads the location records of a whole source region and places only those inside the chosen
     * 8×8 chunk on sourceLevel. Each is rotated into (destX, destZ) on destLevel through
     * addLocation.
     */
    final void decodeLocations(int destZ, Canvas2D toolkit, CollisionMap[] collisionMaps, int chunkZ, int sourceLevel,
                               int destLevel, byte[] data, int chunkX, int destX, byte guard, int rotation) {
        locDecodeCount++;
        Packet buffer = new Packet(data);
        // Starting at -1 means a first delta of 1 gives id 0.
        int loc_id = -1;
        if (guard < 89)
            decodeTileMap(-112, 112, 118, null, null, 70, -71, -21, 21, 52, null);

        while (true) {
            // Ids are delta-coded, and a delta of 0 ends the stream.
            int idDelta = buffer.readExtendedUSmart((byte) 108);
            if (idDelta == 0) {
                break;
            }
            loc_id += idDelta;
            // Positions restart at 0 for each id and are delta-coded with an offset of 1, so a
            // zero delta can end the list.
            int loc_position = 0;
            while (true) {
                int positionDelta = buffer.readUSmart((byte) 88);
                if (positionDelta == 0) {
                    break;
                }
                // packed as level << 12 | x << 6 | z
                loc_position += positionDelta - 1;
                // For example, position 4226 = 4096 + 128 + 2 decodes to plane 1, x 2, z 2.
                int localZ = loc_position & 0x3f;
                int localX = 0x3f & loc_position >> 6;
                int plane = loc_position >> 12;
                // The upper six bits are the shape and the low two the rotation. For example, 42
                // gives shape 10 and rotation 2.
                int loc_attrs = buffer.readUByte(95);
                int shape = loc_attrs >> 2;
                int locRotation = loc_attrs & 3;
                // chunkX and chunkZ are compared against local tile coordinates here, so they act
                // as tile offsets within the region.
                if (plane == sourceLevel && chunkX <= localX && localX < chunkX + 8
                        && chunkZ <= localZ && chunkZ + 8 > localZ) {
                    LocType loc_def = WindowState.npc_type_list.list(loc_id, false);
                    // Rotation uses the type's footprint so that multi-tile objects keep covering
                    // the same tiles after the chunk turns.
                    int x = LocRotation.rotateX
                            (locRotation, loc_def.sizeY, 109, rotation,
                                    localZ & 7, loc_def.sizeX,
                                    7 & localX) + destX;
                    int z = SceneTileRenderer.rotateCoordinate
                            (loc_def.sizeY, false, 7 & localX,
                                    rotation, 7 & localZ, locRotation,
                                    loc_def.sizeX) + destZ;
                    // Tiles on the scene's outer border are never populated.
                    if (x > 0 && z > 0 && x < sizeX - 1 && z < sizeZ - 1) {
                        CollisionMap collisionMap = null;
                        if (!underwater) {
                            int collisionLevel = destLevel;
                            // Tiles with flag 2 on level 1 (the same flag applyShading passes to
                            // lowerBridgeTile) put their collision one level lower.
                            if ((TileSettings.tile_flags[1][x][z] & 2) == 2) {
                                collisionLevel--;
                            }
                            // A level that drops below 0 gets no collision map, and addLocation
                            // then skips collision for it.
                            if (collisionLevel >= 0) {
                                collisionMap = collisionMaps[collisionLevel];
                            }
                        }
                        // The object's rotation is added to the chunk's rotation modulo 4.
                        // destLevel is used as both level and renderLevel.
                        addLocation(toolkit, locRotation + rotation & 3, destLevel, -1, z, destLevel,
                                shape, (byte) 93, x, loc_id, collisionMap);
                    }
                }
            }
        }
    }

    /**
     * Reads a whole region's location stream and places every record at baseX/baseZ without
     * rotation, using the record's plane as level, renderLevel and collision level.
     */
    final void decodeLocationsSecondary(int guard, int baseX, Canvas2D toolkit, CollisionMap[] collisionMaps, int baseZ, byte[] data) {
        locSecondaryDecodeCount++;
        Packet buffer = new Packet(data);
        int loc_id = -1;
        while (true) {
            int idDelta = buffer.readExtendedUSmart((byte) 100);
            if (idDelta == 0) {
                break;
            }
            loc_id += idDelta;
            int position = 0;
            while (true) {
                int positionDelta = (buffer.readUSmart((byte) 108));
                if (positionDelta == 0) {
                    break;
                }
                position += positionDelta + -1;
                int localZ = position & 0x3f;
                int localX = (position & 0xfda) >> 6;
                int plane = position >> 12;
                int info = buffer.readUByte(-89);
                // The same layout as in decodeLocations: shape in the upper bits, rotation in the
                // low two.
                int type = info >> 2;
                int locRotation = 3 & info;
                int realX = baseX + localX;
                int realZ = baseZ + localZ;
                // Skips the scene's border tiles, just like decodeLocations.
                if (realX > 0 && realZ > 0 && sizeX - 1 > realX && -1 + sizeZ > realZ) {
                    CollisionMap collisionMap = null;
                    if (!underwater) {
                        int collisionLevel = plane;
                        if ((TileSettings.tile_flags[1][realX][realZ] & 2) == 2) {
                            collisionLevel--;
                        }
                        if (collisionLevel >= 0) {
                            collisionMap = collisionMaps[collisionLevel];
                        }
                    }
                    // Passes no animation id, so the type alone decides whether the model is
                    // static.
                    addLocation(toolkit, locRotation, plane, -1, realZ, plane, type, (byte) 83, realX, loc_id, collisionMap);
                }
            }
        }
        if (guard != 29924) {
            decodeLocations(51, null, null, 123, -18, -43, null, 78, 115, (byte) -24,
                    -103);
        }
    }

    /**
     * Decodes a full 64×64 region's tile-map stream placed at (baseX, baseZ), without rotation. It
     * uses the same tags as decodeTileMap, but applies zone values per plane and area configs to
     * all 64 chunks.
     */
    final void decodeTerrainMap(int baseX, int[] environment, int guard, Canvas2D toolkit, Packet buffer, int baseZ) {
        mapDecodeCount++;
        if (!underwater) {
            boolean dynamic = false;
            if (guard < 95) {
                cameraOrientation = null;
            }
            if (environment != null) {
                environment[0] = -1;
            }
            NativeLibraryLoader areaConfig = null;
            while (buffer.data.length > buffer.position) {
                int data = buffer.readUByte(-67);

                if (data == 0)
                    areaConfig = (new NativeLibraryLoader(buffer));
                else if (data == 1) {
                    int count = buffer.readUByte(90);
                    if (count > 0) {
                        for (int i = 0; count > i; i++) {
                            SceneLight light = (new SceneLight(toolkit, buffer, 2));
                            if (light.type == 31) {
                                WindowState state = (LightData.lightTypeList.get
                                        (buffer.readUShort((byte) -100), false));
                                light
                                        .configure(state.widthScale,
                                                (byte) 97,
                                                state.yawOffset,
                                                state.heightScale,
                                                state.modelFlags);
                            }
                            if (toolkit.getMaxLights() > 0) {
                                LightEmitter emitter = light.emitter;
                                // Light positions are relative to the region, so they are offset
                                // by base << 9. Note the swapped getters for x and z.
                                int itemX = (baseX << 9) + emitter.getPositionY(-868177151);
                                int itemZ = emitter.getPositionX(0) + (baseZ << 9);
                                int itemTileX = itemX >> 9;
                                int itemTileZ = itemZ >> 9;
                                if (itemTileX >= 0 && itemTileZ >= 0 && sizeX > itemTileX
                                        && sizeZ > itemTileZ) {
                                    // Height comes from the light's own level, not from a
                                    // caller-supplied level as in decodeTileMap.
                                    emitter.setPosition(itemZ, 4671, itemX, heights
                                            [light.level][itemTileX][itemTileZ]
                                            - emitter.getExtent(false));
                                    ProjectilePacketZone.addLight(light);
                                }
                            }
                        }
                    }
                } else if (data == 2) {
                    if (areaConfig == null) {
                        areaConfig = (new NativeLibraryLoader());
                    }
                    areaConfig.decode(-1, buffer);
                } else if (data == 128) {
                    if (environment != null) {
                        environment[0] = buffer.readUShort((byte) -7);
                        environment[1] = buffer.readShort(4);
                        environment[2] = buffer.readShort(4);
                        environment[3] = buffer.readShort(4);
                        environment[4] = buffer.readUShort((byte) -75);
                    } else {
                        buffer.position += 10;
                    }
                } else if (data == 129) {
                    if (this.zoneValues == null) {
                        this.zoneValues = (new byte[4][][]);
                    }
                    for (int i = 0; i < 4; i++) {
                        byte value = buffer.readByte(-813976688);
                        // Mode 0 clears the region's 64×64 window on plane i, clamped to the
                        // scene.
                        if (value == 0 && zoneValues[i] != null) {
                            int start_x = baseX;
                            int end_x = baseX + 64;
                            int start_y = baseZ;
                            int end_y = baseZ + 64;
                            if (end_x < 0) {
                                end_x = 0;
                            } else if (end_x >= sizeX) {
                                end_x = sizeX;
                            }
                            if (start_y >= 0) {
                                if (start_y >= sizeZ) {
                                    start_y = sizeZ;
                                }
                            } else {
                                start_y = 0;
                            }
                            if (start_x >= 0) {
                                if (start_x >= sizeX) {
                                    start_x = sizeX;
                                }
                            } else {
                                start_x = 0;
                            }
                            if (end_y >= 0) {
                                if (end_y >= sizeZ) {
                                    end_y = sizeZ;
                                }
                            } else {
                                end_y = 0;
                            }
                            for (/**/; end_x > start_x; start_x++) {
                                for (int y = start_y; y < end_y; y++) {
                                    zoneValues[i][start_x][y] = 0;
                                }
                            }
                        } else if (value == 1) {
                            // Mode 1 gives one byte per 4×4 block. The block at x 4, y 8 fills
                            // tiles baseX+4..+7 by baseZ+8..+11, skipping tiles outside the scene.
                            if (zoneValues[i] == null) {
                                zoneValues[i] = (new byte[1 + sizeX][1 + sizeZ]);
                            }
                            for (int x = 0; x < 64; x += 4) {
                                for (int y = 0; y < 64; y += 4) {
                                    byte zone_value = buffer.readByte(-813976688);
                                    for (int zx = baseX + x; 4 + (x + baseX) > zx; zx++) {
                                        for (int zy = y + baseZ; zy < 4 + (y + baseZ); zy++) {
                                            if (zx >= 0 && sizeX > zx && zy >= 0
                                                    && zy < sizeZ) {
                                                zoneValues[i][zx][zy] = zone_value;
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (value == 2) {
                            // Mode 2 copies the plane below over the region window. On plane 0 it
                            // only allocates the array.
                            if (zoneValues[i] == null) {
                                this.zoneValues[i] = (new byte[this.sizeX + 1][this.sizeZ + 1]);
                            }
                            if (i > 0) {
                                int minX = baseX;
                                int maxX = baseX + 64;
                                int minZ = baseZ;
                                if (minZ >= 0) {
                                    if (minZ >= sizeZ) {
                                        minZ = sizeZ;
                                    }
                                } else {
                                    minZ = 0;
                                }
                                if (maxX >= 0) {
                                    if (maxX >= sizeX) {
                                        maxX = sizeX;
                                    }
                                } else {
                                    maxX = 0;
                                }
                                int maxZ = baseZ + 64;
                                if (minX >= 0) {
                                    if (minX >= sizeX) {
                                        minX = sizeX;
                                    }
                                } else {
                                    minX = 0;
                                }
                                if (maxZ >= 0) {
                                    if (maxZ >= sizeZ) {
                                        maxZ = sizeZ;
                                    }
                                } else {
                                    maxZ = 0;
                                }
                                for (/**/; maxX > minX; minX++) {
                                    for (int z = minZ; maxZ > z; z++) {
                                        zoneValues[i][minX][z]
                                                = zoneValues[i - 1][minX][z];
                                    }
                                }
                            }
                        }
                    }
                    dynamic = true;
                } else {
                    throw (new IllegalStateException(""));
                }

            }
            if (areaConfig != null) {
                // The area config is applied to each of the region's 8×8 chunks that fall inside
                // the scene's chunk grid.
                for (int chunkX = 0; chunkX < 8; chunkX++) {
                    for (int chunkZ = 0; chunkZ < 8; chunkZ++) {
                        int gridX = chunkX + (baseX >> 3);
                        int gridZ = chunkZ + (baseZ >> 3);
                        if (gridX >= 0 && sizeX >> 3 > gridX && gridZ >= 0
                                && sizeZ >> 3 > gridZ) {
                            EnvironmentGrid.set(0, gridZ, gridX,
                                    areaConfig);
                        }
                    }
                }
            }
            // Without tag 129, a 16×16 window starting at base >> 2 is cleared on every allocated
            // plane, limited to indices below 26.
            if (!dynamic && zoneValues != null) {
                for (int plane = 0; plane < 4; plane++) {
                    if (zoneValues[plane] != null) {
                        for (int dx = 0; dx < 16; dx++) {
                            for (int dz = 0; dz < 16; dz++) {
                                int zoneX = dx + (baseX >> 2);
                                int zoneZ = dz + (baseZ >> 2);
                                if (zoneX >= 0 && zoneX < 26 && zoneZ >= 0 && zoneZ < 26) {
                                    zoneValues[plane][zoneX][zoneZ] = 0;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Joins a menu entry's label and target with the localized spacer, for example a label, the
     * spacer, then a target name. A non-zero guard returns null without counting; an empty or null
     * target returns the label alone.
     */
    static final String getDisplayName(MenuEntry entry, int guard) {
        if (guard != 0) {
            return null;
        }
        textCount++;

        if (entry.target_text != null && entry.target_text.length() > 0)
            return (entry.label + LocalizedString.spacer.forLanguage(StreamCodec.language, 19572) + entry.target_text);
        return entry.label;
    }

    /**
     * Draws tile models, lowers flagged tiles in multi-level scenes, then merges the occluder bits
     * from addLocation into occluder boxes, clearing each bit it uses. Bits 0x1 and 0x2 form
     * vertical walls and can span several levels; 0x4 forms flat rectangles on one level.
     */
    final void applyShading(Canvas2D toolkit, byte i) {
        SceneModelHelper.drawTileModels(toolkit);
        shadingCount++;
        if (levelCount > 1) {
            for (int x = 0; x < this.sizeX; x++) {
                for (int z = 0; z < this.sizeZ; z++) {
                    // Uses the same level-1 flag 2 that moves collision down a level in the
                    // location decoders.
                    if ((TileSettings.tile_flags[1][x][z] & 0x2) == 2) {
                        WallEntity.lowerBridgeTile(x, z);
                    }
                }
            }
        }
        if (i != 7) {
            releaseStatics(-99);
        }
        for (int level = 0; level < this.levelCount; level++) {
            // x_index walks z and y_index walks x, both up to and including sizeZ and sizeX, so
            // each level's array needs one more entry than the scene on each axis.
            for (int x_index = 0; x_index <= sizeZ; x_index++) {
                for (int y_index = 0; y_index <= this.sizeX; y_index++) {
                    // Bit 0x1 is a wall along z at a fixed x. Its run is first extended along z,
                    // then across levels as long as every tile in the run is flagged.
                    if ((occluderFlags[level][y_index][x_index] & 0x1) != 0) {
                        int x_start = x_index;
                        int x_end = x_index;
                        int shadow_start = level;
                        int x;
                        // Extends the run toward z = 0 while the neighbouring tile has bit 0x1.
                        for (/**/ ; x_start > 0; x_start--) {
                            if ((occluderFlags[level][y_index][x_start - 1] & 0x1) == 0) {
                                break;
                            }
                        }
                        // Extends toward larger z, reading one tile past x_end. This stops at
                        // sizeZ, the last valid index.
                        for (/**/; this.sizeZ > x_end; x_end++) {
                            if ((occluderFlags[level][y_index][x_end + 1] & 0x1) == 0) {
                                break;
                            }
                        }
                        // Extends down a level only if the whole z run is flagged on that level
                        // too.
                        level_loop:
                        while (shadow_start > 0) {
                            for (x = x_start; x <= x_end; x++) {
                                if ((occluderFlags[shadow_start - 1][y_index][x] & 0x1) == 0) {
                                    break level_loop;
                                }
                            }
                            shadow_start--;
                        }
                        int shadow_end = level;
                        level_loop:
                        while (shadow_end < 3) {
                            for (x = x_start; x_end >= x; x++) {
                                if ((occluderFlags[shadow_end + 1][y_index][x] & 0x1) == 0) {
                                    break level_loop;
                                }
                            }
                            shadow_end++;
                        }
                        // Area is levels times tiles, so 2 levels by 3 tiles gives 6. A single
                        // tile on a single level gives 1 and produces no occluder.
                        int area = (shadow_end + -shadow_start + 1) * (1 + (-x_start + x_end));
                        if (area >= 2) {
                            int depth = 960;
                            // The top is 960 units away from the height of the highest level in
                            // the run; the bottom is the lowest level's height.
                            int top = (-depth + heights[shadow_end][y_index][x_start]);
                            int bottom = heights[shadow_start][y_index][x_start];
                            // Type 1 is a plane at x = y_index << 9 spanning z from x_start << 9
                            // to (x_end << 9) + 512. A run from 3 to 5 spans 1536 to 3072.
                            OccluderStore.addOccluder(1, y_index << 9, (y_index << 9), x_start << 9, (x_end << 9) + 512, top, bottom);
                            for (int lv = shadow_start; lv <= shadow_end; lv++) {
                                for (int xx = x_start; xx <= x_end; xx++) {
                                    // Passing -2 (every bit except 0x1) to IntMaskOps.andMask marks
                                    // these tiles as used, so tiles later in the same run do not
                                    // start a second, overlapping occluder.
                                    occluderFlags[lv][y_index][xx] = ((byte) IntMaskOps
                                            .andMask
                                                    (occluderFlags[lv][y_index][xx], -2));
                                }
                            }
                        }
                    }
                    // Bit 0x2 is a wall along x at a fixed z. It grows the same way as 0x1, but
                    // along x.
                    if ((occluderFlags[level][y_index][x_index] & 0x2) != 0) {
                        int x_start = y_index;
                        int x_end = y_index;
                        int shadow_start = level;
                        int shadow_end = level;
                        while (x_end < this.sizeX
                                && ((occluderFlags[level][x_end + 1][x_index]
                                & 0x2) != 0)) {
                            x_end++;
                        }
                        while (x_start > 0
                                && ((occluderFlags[level][x_start - 1][x_index]
                                & 0x2) != 0)) {
                            x_start--;
                        }
                        level_loop:
                        while (shadow_start > 0) {
                            for (int xx = x_start; xx <= x_end; xx++) {
                                if ((occluderFlags[shadow_start - 1][xx][x_index]
                                        & 0x2) == 0) {
                                    break level_loop;
                                }
                            }
                            shadow_start--;
                        }
                        level_loop:
                        while (shadow_end < 3) {
                            for (int xx = x_start; xx <= x_end; xx++) {
                                if ((occluderFlags[shadow_end + 1][xx][x_index]
                                        & 0x2) == 0) {
                                    break level_loop;
                                }
                            }
                            shadow_end++;
                        }
                        int area = ((1 + (shadow_end - shadow_start))
                                * (1 + (-x_start + x_end)));
                        // Type 2 lies in the plane z = x_index << 9 and spans the run's x range.
                        if (area >= 2) {
                            int depth = 960;
                            int top = (heights[shadow_end][x_start][x_index] - depth);
                            int bottom = heights[shadow_start][x_start][x_index];
                            OccluderStore
                                    .addOccluder(2, x_start << 9, ((x_end << 9) + 512),
                                            (x_index << 9), (x_index << 9), top, bottom);
                            for (int lv = shadow_start; lv <= shadow_end; lv++) {
                                for (int xx = x_start; x_end >= xx; xx++) {
                                    // Masking with -3 clears only bit 0x2, so tiles already merged
                                    // do not start another occluder.
                                    occluderFlags[lv][xx][x_index] = ((byte) IntMaskOps
                                            .andMask
                                                    (occluderFlags[lv][xx][x_index], -3));
                                }
                            }
                        }
                    }
                    // Bit 0x4 marks flat areas. Its rectangle grows along z, then along x, on a
                    // single level only.
                    if ((occluderFlags[level][y_index][x_index] & 0x4) != 0) {
                        int x_start = y_index;
                        int x_end = y_index;
                        int z_start = x_index;
                        int z_end = x_index;
                        while (z_start > 0
                                && (occluderFlags[level][y_index][z_start - 1]
                                & 0x4) != 0) {
                            z_start--;
                        }
                        while (this.sizeZ > z_end
                                && ((occluderFlags[level][y_index][z_end + 1]
                                & 0x4) != 0)) {
                            z_end++;
                        }
                        x_loop:
                        while (x_start > 0) {
                            for (int z = z_start; z <= z_end; z++) {
                                if ((occluderFlags[level][x_start - 1][z]
                                        & 0x4) == 0) {
                                    break x_loop;
                                }
                            }
                            x_start--;
                        }
                        x_loop:
                        while (x_end < this.sizeX) {
                            for (int z = z_start; z <= z_end; z++) {
                                if ((occluderFlags[level][x_end + 1][z]
                                        & 0x4) == 0) {
                                    break x_loop;
                                }
                            }
                            x_end++;
                        }
                        // Rectangles need at least 4 tiles, so a 2×2 qualifies and a 1×3 does not.
                        int area = ((1 + (-z_start + z_end))
                                * (x_end - (x_start - 1)));
                        if (area >= 4) {
                            // The flat occluder uses the corner tile's height for both its top and
                            // bottom.
                            int floorHeight = (heights[level][x_start][z_start]);
                            OccluderStore
                                    .addOccluder(4, x_start << 9, ((x_end << 9) + 512),
                                            (z_start << 9),
                                            ((z_end << 9) + 512),
                                            floorHeight, floorHeight);
                            for (int x = x_start; x <= x_end; x++) {
                                for (int z = z_start; z <= z_end; z++) {
                                    // Masking with -5 clears only bit 0x4, leaving the wall bits
                                    // intact.
                                    occluderFlags[level][x][z] = ((byte) IntMaskOps
                                            .andMask
                                                    (occluderFlags[level][x][z], -5));
                                }
                            }
                        }
                    }
                }
            }
        }
        // occluderFlags is set to null here, so no addLocation call that sets occluder bits may
        // come after this.
        occluderFlags = null;
    }

    /**
     * Prints the requested name to standard output and loads the class. A missing class is
     * rethrown as NoClassDefFoundError with the same message. Callers cache the result in
     * cachedInterface22Class.
     */
    static Class getClassByName(String className) {
        try {
            System.out.println(className);
            return Class.forName(className);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
