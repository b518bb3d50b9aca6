/**
 * Builds textures on demand and loads a map region into the scene. Each instance pairs a toolkit
 * with a texture provider and a cache created with 256. getTexture checks that cache, then builds
 * a float or int texture from the provider's entry and stores it, while flushTextures and
 * trimCache reset or evict entries. The static loadRegionData is called repeatedly until every
 * region file has arrived and every location preload succeeds, setting regionLoadStatus to 1 or 2
 * while it waits. Once both hold, it builds the land and underwater scenes, applies the
 * preferences, unloads outer map groups and moves the client state on. Further static helpers
 * decode a bit-packed count, spawn NPCs from per-region spawn data and blend two packed colours.
 */
final class RegionLoader {
    private OpenGlToolkit canvas;
    private TextureProvider textureSource;
    /**
     * Built textures keyed by texture id; getTexture fills it, flushTextures empties it and
     * trimCache evicts expired entries.
     */
    private ResizeHelper textureCache = new ResizeHelper(256);

    static GeneralUtils[] utilsArray = new GeneralUtils[2048];
    /**
     * Counts every getTexture call, including cache hits and calls that return null.
     */
    static int textureRequests;
    static int validationCount;
    static int missCount;
    static int resetCount;
    static int loadCount;
    static boolean ready = true;
    static int loginStep = 0;
    static short[][] shortArrays;

    /**
     * Returns the cached texture for textureId or builds a new one. It returns null when the
     * provider has no entry for the id or when code is below 45, and nothing is cached in those
     * cases, so a later call can try again.
     */
    final Texture2D getTexture(int code, int textureId) {
        Object object = null;
        textureRequests++;
        object = textureCache.get((byte) -104, textureId);
        if (object != null)
            return (Texture2D) object;
        if (!textureSource.hasEntry(textureId, (byte) -50))
            return null;
        // This check comes after the cache lookup, so a texture that is already cached is returned
        // for any code.
        if (code < 45)
            return null;
        Texture2D texture = null;
        ColourOverlay overlay = textureSource.getEntry(-26679, textureId);
        // Low-detail entries are always 64 by 64; other entries use the toolkit's texture size, so
        // a size of 128 gives a 128 by 128 texture.
        int size = overlay.lowDetail ? 64 : canvas.textureSize;
        // Float pixel data is used only when the entry asks for it and the toolkit supports float
        // textures; otherwise the int path below is taken even for float entries.
        if (overlay.floatTexture && canvas.supportsFloatTextures()) {
            float[] floatPixels = textureSource.getFloats(size, textureId, 0.7F, size, 25948, false);
            texture = new Texture2D(canvas, 3553, 34842, size, size, overlay.mipmap != 0, floatPixels, 6408);
        } else {
            int[] pixels;
            // Entries without alpha go through getIntPixels and entries with alpha through
            // getPixels; both ask for size by size pixels with the same 0.7 factor.
            if (!overlay.hasAlpha)
                pixels = textureSource.getIntPixels(textureId, size, 0.7F, size, true, 106);
            else
                pixels = textureSource.getPixels(size, size, 23117, false, textureId, 0.7F);
            texture = new Texture2D(canvas, 3553, 6408, size, size, overlay.mipmap != 0, pixels, false);
        }
        // Wrapping is set before the texture is cached, so later cache hits return it already
        // configured.
        texture.setWrapping(overlay.repeatS, overlay.repeatT, -128);
        textureCache.put(texture, textureId, (byte) -102);
        return texture;
    }

    /**
     * Empties the texture cache so that the next getTexture for any id rebuilds its texture. Any
     * code other than -67524572 also calls isCodeAllowed, whose result is not used here.
     */
    final void flushTextures(int code) {
        resetCount++;
        textureCache.reset(1);
        if (code != -67524572)
            isCodeAllowed(124, -38);
    }

    /**
     * Meant to be called again and again while a region loads. Each call requests only the files
     * that are still missing; a file that is still null clears allLoaded and adds one to
     * staticCounterB, which is zeroed first, so after the loop staticCounterB holds the number of
     * outstanding files.
     */
    static final void loadRegionData(byte mode) {
        ItemDefinitionLoader.flushPackets(-23356, false);
        loadCount++;
        LoadingCounters.staticCounterB = 0;
        boolean allLoaded = true;
        for (int regionIndex = 0; regionIndex < MapLandscapeData.landscapes.length; regionIndex++) {
            // An id of -1 means the region has no such file. A file that is already held is not
            // requested again, so repeated calls do not refetch it.
            if (LandscapeFileIds.ids[regionIndex] != -1 && MapLandscapeData.landscapes[regionIndex] == null) {
                MapLandscapeData.landscapes[regionIndex] = Archive5Holder.archive5.getFile(LandscapeFileIds.ids[regionIndex], 0, 0);
                if (MapLandscapeData.landscapes[regionIndex] == null) {
                    LoadingCounters.staticCounterB++;
                    allLoaded = false;
                }
            }
            if (TextureLoader.landscapeFileIds[regionIndex] != -1 && MapPlaneData.locations[regionIndex] == null) {
                // Location files are fetched with that region's key from LocTypeUtil.keys, while
                // landscape files are fetched without one.
                MapPlaneData.locations[regionIndex] = Archive5Holder.archive5.getEncryptedFile(TextureLoader.landscapeFileIds[regionIndex], LocTypeUtil.keys[regionIndex], 7904, 0);
                if (MapPlaneData.locations[regionIndex] == null) {
                    allLoaded = false;
                    LoadingCounters.staticCounterB++;
                }
            }
            if (MapWaterData.underwaterLandscapeIds[regionIndex] != -1 && UnderwaterLandscapeData.landscapes[regionIndex] == null) {
                UnderwaterLandscapeData.landscapes[regionIndex] = Archive5Holder.archive5.getFile(MapWaterData.underwaterLandscapeIds[regionIndex], 0, 0);
                if (UnderwaterLandscapeData.landscapes[regionIndex] == null) {
                    allLoaded = false;
                    LoadingCounters.staticCounterB++;
                }
            }
            if (UnderwaterLocationIds.ids[regionIndex] != -1 && Alignment.underwaterLocations[regionIndex] == null) {
                Alignment.underwaterLocations[regionIndex] = Archive5Holder.archive5.getFile(UnderwaterLocationIds.ids[regionIndex], 0, 0);
                if (Alignment.underwaterLocations[regionIndex] == null) {
                    allLoaded = false;
                    LoadingCounters.staticCounterB++;
                }
            }
            // ~x != 0 is the same test as x != -1. When NpcSpawnIds.ids is null as a whole, no
            // spawn files are requested at all.
            if (NpcSpawnIds.ids != null && MapFileData.npcSpawns[regionIndex] == null && ~NpcSpawnIds.ids[regionIndex] != 0) {
                MapFileData.npcSpawns[regionIndex] = Archive5Holder.archive5
                        .getEncryptedFile(NpcSpawnIds.ids[regionIndex], LocTypeUtil.keys[regionIndex], 7904, 0);
                if (MapFileData.npcSpawns[regionIndex] == null) {
                    LoadingCounters.staticCounterB++;
                    allLoaded = false;
                }
            }
        }
        // Static elements are fetched once per area. If the world map archive has an "<area
        // name>_staticelements" group, the load waits until that group is loaded; otherwise an
        // empty TileX(0) is stored, so this check is not repeated.
        if (StaticElements.elements == null) {
            if (CurrentMapArea.area != null && WorldMapArchive.archive23.hasGroup(
                    new StringBuilder(String.valueOf(CurrentMapArea.area.name)).append("_staticelements").toString(), (byte) -128)) {
                if (!WorldMapArchive.archive23.isGroupLoaded(
                        new StringBuilder(String.valueOf(CurrentMapArea.area.name)).append("_staticelements").toString(), (byte) 3)) {
                    allLoaded = false;
                    LoadingCounters.staticCounterB++;
                } else
                    StaticElements.elements = ElementListLoader.loadPacketEntries(
                            new StringBuilder(String.valueOf(CurrentMapArea.area.name)).append("_staticelements").toString(), 2, WorldOptions.allow_members_items,
                            WorldMapArchive.archive23);
            } else
                StaticElements.elements = new TileX(0);
        }
        // Status 1 means files are still arriving; nothing is built until a later call finds every
        // file present.
        if (!allLoaded)
            LoadingState.regionLoadStatus = 1;
        else {
            CacheFlusher.loadProgress = 0;
            allLoaded = true;
            for (int i = 0; i < MapLandscapeData.landscapes.length; i++) {
                byte[] data = MapPlaneData.locations[i];
                if (data != null) {
                    // Region ids hold the region x above bit 8 and the region z in the low byte,
                    // and each region spans 64 tiles, so this is the region's corner relative to
                    // the scene origin. For x 50 and region_x 3168, offsetX is 50 * 64 - 3168 =
                    // 32.
                    int offsetX = (ColorEffect.regionIds[i] >> 8) * 64 - NewsItem.region_x;
                    int offsetZ = (ColorEffect.regionIds[i] & 0xff) * 64 - FileOnDisk.region_z;
                    // With any regionMode other than 0, both offsets are fixed at 10 instead.
                    if (NpcDefinition.regionMode != 0) {
                        offsetX = 10;
                        offsetZ = 10;
                    }
                    // Results are ANDed, so one failed preload keeps allLoaded false, yet every
                    // region is still preloaded on this pass.
                    allLoaded &= LocationPreloader.preload(WhirlpoolDigest.size_z, offsetX, offsetZ, -2456, SceneSize.size_x, data);
                }
                data = Alignment.underwaterLocations[i];
                if (data != null) {
                    int underwaterX = (ColorEffect.regionIds[i] >> 8) * 64 - NewsItem.region_x;
                    int underwaterZ = (ColorEffect.regionIds[i] & 0xff) * 64 - FileOnDisk.region_z;
                    if (NpcDefinition.regionMode != 0) {
                        underwaterZ = 10;
                        underwaterX = 10;
                    }
                    allLoaded &= LocationPreloader.preload(WhirlpoolDigest.size_z, underwaterX, underwaterZ, -2456, SceneSize.size_x, data);
                }
            }
            // Status 2 means every file is present but some preload did not finish; the next call
            // runs the preload pass again.
            if (!allLoaded)
                LoadingState.regionLoadStatus = 2;
            else {
                // The 100% message is drawn only when an earlier call had to wait and set a
                // non-zero status.
                if (LoadingState.regionLoadStatus != 0)
                    LoadingMessage.draw(new StringBuilder(String.valueOf(InputPoller.loadingText.forLanguage(StreamCodec.language, 19572))).append("<br>(100%)").toString(), 0,
                            RowFiller.statusFont, true);
                ClientReset.flush(0);
                SceneRefresher.refresh(14344);
                boolean hasOverlays = false;
                // Underwater scenes are built only when the toolkit supports them, water detail is
                // above 0 and at least one region has underwater landscape or location data.
                if (GraphicsToolkit.graphics_toolkit.supportsUnderwater() && GameSettings.preferences.waterDetail > 0) {
                    for (int index = 0; index < MapLandscapeData.landscapes.length; index++) {
                        if (Alignment.underwaterLocations[index] != null || UnderwaterLandscapeData.landscapes[index] != null) {
                            hasOverlays = true;
                            break;
                        }
                    }
                }
                int slot;
                // The draw distance comes from the high- or low-detail table for the current
                // index, and is one higher when the toolkit supports extended range.
                if (GameSettings.preferences.highDetail)
                    slot = ProgramLoader.scratchB[DrawDistance.index];
                else
                    slot = DetailDistances.lowDetailDistances[DrawDistance.index];
                if (GraphicsToolkit.graphics_toolkit.supportsExtendedRange())
                    slot++;
                AppletHolder.initTerrain(9, 4, SceneSize.size_x, WhirlpoolDigest.size_z, slot, hasOverlays, GraphicsToolkit.graphics_toolkit.getShaderLevel() > 0);
                // Collision flags for all four planes are cleared before the new landscape is
                // decoded into them.
                for (int plane = 0; plane < 4; plane++)
                    ClientReset.collisionMaps[plane].resetFlags((byte) 0);
                TileFlags.clearTileFlags(-116);
                ClientException.clear(false, (byte) -43);
                PlaneState.reset(true);
                LabelInfo.current = null;
                SceneStatus.built = false;
                ClientReset.flush(0);
                System.gc();
                ItemDefinitionLoader.flushPackets(-23356, true);
                SceneFlag.setFlagValue(true);
                NpcTypeList.detailLevel = GameSettings.preferences.getDetailLevel(ActiveToolkit.currentSlot, (byte) 20);
                // Below 96 MB, high memory mode is off and caches are reset after the scene is
                // decoded.
                DisplayMode.highMemory = MemoryInfo.maxMemoryMb >= 96;
                SceneOptions.waterDetail = GameSettings.preferences.waterDetail > 0;
                LightingSettings.shadowsEnabled = GameSettings.preferences.isShadowsEnabled((byte) -110, ActiveToolkit.currentSlot);
                RoofSettings.hideRoofs = !GameSettings.preferences.roofs;
                Bootstrap.fogValue = GameSettings.preferences.isLowDetail(0, ActiveToolkit.currentSlot) ? -1 : FogDefaults.unusedCount;
                int ignored = -30 / ((mode + 16) / 47);
                StateBuffer.fullDetail = ClickButtons.isValidClickButton(-98, ActiveToolkit.currentSlot) || GameSettings.preferences.fullDetail;
                SceneRefresher.groundDecorations = GameSettings.preferences.groundDecoration;
                // The land scene has 4 planes; the underwater scene built below has only 1.
                GameWorld.region = new SceneMapLoader(4, SceneSize.size_x, WhirlpoolDigest.size_z, false);
                // regionMode 0 decodes the landscape files with LandscapeDecoder; any other mode
                // uses FlowState.decode on the same data.
                if (NpcDefinition.regionMode == 0)
                    LandscapeDecoder.decode(false, MapLandscapeData.landscapes, GameWorld.region);
                else
                    FlowState.decode(MapLandscapeData.landscapes, (byte) 73, GameWorld.region);
                SpotAnimation.initialise(SceneSize.size_x >> 4, -4, WhirlpoolDigest.size_z >> 4);
                SceneMapLoader.refreshScene((byte) -124);
                if (hasOverlays) {
                    Underwater.setActive(true);
                    UnderwaterScene.region = new SceneMapLoader(1, SceneSize.size_x, WhirlpoolDigest.size_z, true);
                    if (NpcDefinition.regionMode == 0) {
                        LandscapeDecoder.decode(false, UnderwaterLandscapeData.landscapes, UnderwaterScene.region);
                        ItemDefinitionLoader.flushPackets(-23356, true);
                    } else {
                        FlowState.decode(UnderwaterLandscapeData.landscapes, (byte) 65, UnderwaterScene.region);
                        ItemDefinitionLoader.flushPackets(-23356, true);
                    }
                    // The underwater region takes the land's plane-0 heights and is built before
                    // the land region, because the land build below reads the underwater heights.
                    UnderwaterScene.region.copyHeights(0, 11168, GameWorld.region.heights[0]);
                    UnderwaterScene.region.build(null, null, GraphicsToolkit.graphics_toolkit, 0);
                    Underwater.setActive(false);
                }
                GameWorld.region.build(ClientReset.collisionMaps, hasOverlays ? UnderwaterScene.region.heights : null,
                        GraphicsToolkit.graphics_toolkit, 0);
                // Locations are decoded only after the land region is built; NPC spawns are
                // handled only in mode 0 and only when spawn data exists.
                if (NpcDefinition.regionMode != 0) {
                    ItemDefinitionLoader.flushPackets(-23356, true);
                    DynamicLocDecoder.decode(MapPlaneData.locations, 64, GameWorld.region);
                } else {
                    ItemDefinitionLoader.flushPackets(-23356, true);
                    GroundItemPile.drawRegionTiles(MapPlaneData.locations, 117, GameWorld.region);
                    if (MapFileData.npcSpawns != null)
                        RegionLoader.spawnNpcsFromRegions((byte) -98);
                }
                SceneRefresher.refresh(14344);
                if (MemoryInfo.maxMemoryMb < 96)
                    EntryGroup.resetCaches(24983);
                ItemDefinitionLoader.flushPackets(-23356, true);
                // When underwater scenes are active, the land is lit with the first water surface
                // material; otherwise with none.
                GameWorld.region.applyLighting(null, GraphicsToolkit.graphics_toolkit, -81, hasOverlays ? WaterMaterials.surfaceMaterials[0] : null);
                GameWorld.region.applyShading(GraphicsToolkit.graphics_toolkit, (byte) 7);
                ItemDefinitionLoader.flushPackets(-23356, true);
                if (hasOverlays) {
                    // Underwater mode is switched on only around the underwater decoding, lighting
                    // and shading, and switched off again before the method goes on.
                    Underwater.setActive(true);
                    ItemDefinitionLoader.flushPackets(-23356, true);
                    if (NpcDefinition.regionMode == 0)
                        GroundItemPile.drawRegionTiles(Alignment.underwaterLocations, 115, UnderwaterScene.region);
                    else
                        DynamicLocDecoder.decode(Alignment.underwaterLocations, 59, UnderwaterScene.region);
                    SceneRefresher.refresh(14344);
                    ItemDefinitionLoader.flushPackets(-23356, true);
                    UnderwaterScene.region.applyLighting(UnderwaterMaterials.materials[0], GraphicsToolkit.graphics_toolkit, -105, null);
                    UnderwaterScene.region.applyShading(GraphicsToolkit.graphics_toolkit, (byte) 7);
                    ItemDefinitionLoader.flushPackets(-23356, true);
                    Underwater.setActive(false);
                }
                ErrorUtilities.reset(112);
                // The visible plane is clamped to currentPlane - 1 through currentPlane; with
                // currentPlane 2, a visiblePlane of 0 becomes 1 and 3 becomes 2. Low detail forces
                // plane 0 regardless.
                int level = GameWorld.region.visiblePlane;
                if (level > PlaneState.currentPlane)
                    level = PlaneState.currentPlane;
                if (level < PlaneState.currentPlane - 1)
                    level = -1 + PlaneState.currentPlane;
                if (GameSettings.preferences.isLowDetail(0, ActiveToolkit.currentSlot))
                    PlaneVisibility.setPlane(0);
                else
                    PlaneVisibility.setPlane(level);
                // Every tile of all four planes is updated once the scene has been built.
                for (int plane = 0; plane < 4; plane++) {
                    for (int x = 0; SceneSize.size_x > x; x++) {
                        for (int z = 0; WhirlpoolDigest.size_z > z; z++)
                            ClientStream.updateTile(z, x, (byte) -1, plane);
                    }
                }
                StateResetter.applyPreferences((byte) -103);
                ClientReset.flush(0);
                GameSettings.updateEffects(-18820);
                SceneRefresher.refresh(14344);
                SceneSize.finish(54);
                // The map-loaded packet is sent only when a frame and a connection exist and
                // client_state is 11.
                if (MainWindowHolder.frame != null && CanvasSlot.connection != null && client.client_state == 11) {
                    PacketCounters.sentCount++;
                    RenderCommand.sendPacket(1, LocationDecoder.mapLoadedPacket);
                    OutgoingBuffer.packet.writeInt(1057001181, (byte) 27);
                }
                if (NpcDefinition.regionMode == 0) {
                    // The kept area spans a sixteenth of the scene size on each side of the
                    // centre, divided by 8. With spareCounter 400 and size_x 104, minX is (400 -
                    // 6) / 8 = 49 and maxX is (400 + 6) / 8 = 50.
                    int minX = (RegionCentre.spareCounter + -(SceneSize.size_x >> 4)) / 8;
                    int maxX = (RegionCentre.spareCounter - -(SceneSize.size_x >> 4)) / 8;
                    int minZ = (CameraY.idleCount + -(WhirlpoolDigest.size_z >> 4)) / 8;
                    int maxZ = ((WhirlpoolDigest.size_z >> 4) + CameraY.idleCount) / 8;
                    // unload the map groups in the ring just outside the loaded area
                    for (int x = -1 + minX; 1 + maxX >= x; x++) {
                        for (int z = -1 + minZ; z <= 1 + maxZ; z++) {
                            if (x < minX || maxX < x || z < minZ || z > maxZ) {
                                // Only cells outside the kept area but in the surrounding ring are
                                // unloaded, both the "m" and the "l" group of each cell.
                                Archive5Holder.archive5.unloadGroup(new StringBuilder("m").append(x).append("_").append(z).toString(), (byte) -118);
                                Archive5Holder.archive5.unloadGroup(new StringBuilder("l").append(x).append("_").append(z).toString(), (byte) -124);
                            }
                        }
                    }
                }
                // State 4 moves to 3, state 8 to 7 and any other state to 10. Only the last case
                // sends the region-ready packet, and only while connected.
                if (client.client_state != 4) {
                    if (client.client_state == 8)
                        ThresholdOperation.set_client_state(7, (byte) 125);
                    else {
                        ThresholdOperation.set_client_state(10, (byte) 125);
                        if (CanvasSlot.connection != null)
                            RenderCommand.sendPacket(1, ClientPackets.regionReadyPacket);
                    }
                } else
                    ThresholdOperation.set_client_state(3, (byte) 125);
                CameraZoom.reset((byte) 73);
                ClientReset.flush(0);
                LoginScreenId.refresh(true);
            }
        }
    }

    /**
     * Returns true for codes 45, 13, 20, 47 and 1008, and for any code when variant is not -14.
     * With variant -14 the only other codes allowed are 18 and 1007, so code 18 gives true and
     * code 19 gives false.
     */
    static final boolean isCodeAllowed(int code, int variant) {
        validationCount++;
        if (code != 45 && code != 13 && code != 20 && code != 47 && code != 1008) {
            if (variant != -14)
                return true;
            if (code != 18 && code != 1007)
                return false;
        }
        return true;
    }

    /**
     * Evicts expired cache entries; missCount rises only when clear is false.
     */
    final void trimCache(boolean clear) {
        textureCache.evictExpired(5, (byte) 91);
        if (!clear)
            missCount++;
    }

    /**
     * Drops both static arrays, so any later reader of shortArrays or utilsArray sees null.
     */
    public static void releaseData(byte mode) {
        shortArrays = null;
        int ignored = 62 / ((mode + 72) / 46);
        utilsArray = null;
    }

    RegionLoader(OpenGlToolkit canvas, TextureProvider textureSource) {
        this.textureSource = textureSource;
        this.canvas = canvas;
    }

    static int regionUpdateCount;
    static String[] names = new String[200];
    static int updateCount;
    static int readBitsCount;
    static int alphaBlendCount;

    /**
     * regionState is stored on every call, but the rest is stored only when dummy is above 54. In
     * that case the archive, flag and levels are stored, regionUpdateCount rises and audioState is
     * set to 1.
     */
    static final void setRegionState(Js5 regionBase, int regionState, int mapState, int segmentState, boolean segmentCount, int segmentOffset, byte dummy)
    {
        GroupIdHolder.unusedCounterB = regionState;
        if(dummy <= 54)
            return;
        PlaybackFlags.enabled = segmentCount;
        TrackSource.archive = regionBase;
        CallTracker.callCount = segmentState;
        VolumeSettings.level = mapState;
        regionUpdateCount++;
        VolumeSettings.fadeRate = segmentOffset;
        IndexBuffer.audioState = 1;
    }

    /**
     * Reads a value with readBits(2, 8), then returns 0 for 0 or a further readBits of 5, 8 or 11
     * for 1, 2 or 3. Any dummyA other than 11 returns -78 without reading the packet.
     */
    static final int readVarBitCount(int dummyA, IsaacPacket packet)
    {
        if(dummyA != 11)
            return -78;
        readBitsCount++;
        int i = packet.readBits(2, 8);
        if(i == 0)
            return 0;
        if(i == 1)
            return packet.readBits(5, 8);
        if(i == 2)
            return packet.readBits(8, 8);
        return packet.readBits(11, 8);
    }

    /**
     * Spawns NPCs from each region's spawn data. Each region id gets a slot in RegionIdTable,
     * appended if it is new, and each entry gets a key from that slot and its entry number, so a
     * repeated call finds the same key in NpcTable and does not spawn the NPC twice.
     */
    static final void spawnNpcsFromRegions(byte dummy)
    {
        updateCount++;
        int regionCount = MapFileData.npcSpawns.length;
        for(int index = 0; index < regionCount; index++)
        {
            if(MapFileData.npcSpawns[index] == null)
                continue;
            int regionIdx = -1;
            for(int k = 0; RegionIndex.regionCount > k; k++)
            {
                if(ColorEffect.regionIds[index] == RegionIdTable.regionIds[k])
                {
                    regionIdx = k;
                    break;
                }
            }
            // ~regionIdx == 0 tests for -1, meaning the region id was not found in the table.
            if(~regionIdx == 0)
            {
                RegionIdTable.regionIds[RegionIndex.regionCount] = ColorEffect.regionIds[index];
                regionIdx = RegionIndex.regionCount++;
            }
            Packet buf = new Packet(MapFileData.npcSpawns[index]);
            int localIndex = 0;
            while(MapFileData.npcSpawns[index].length > buf.position)
            {
                // At most 511 entries are read per region, and reading stops for all regions once
                // npcCount reaches 1023.
                if(localIndex >= 511 || ClientConnection.npcCount >= 1023)
                    break;
                int indexValue = localIndex++;
                // entry number in the high bits, region slot in the low six bits
                int globalIndex = regionIdx | indexValue << 6;
                // bits 14-15 plane, bits 7-12 local x, bits 0-5 local z
                int a = buf.readUShort((byte)-108);
                // For a = 0x4285 this gives plane 1, localX 5 and localZ 5.
                int plane = a >> 14;
                int localX = (a & 16256) >> 7;
                int localZ = a & 63;
                // regionIds holds region x above bit 8 and region z in the low byte. Each
                // region is 64 tiles wide.
                int worldX = localX + -NewsItem.region_x + 64 * (ColorEffect.regionIds[index] >> 8);
                int worldZ = localZ + (-FileOnDisk.region_z + 64 * (ColorEffect.regionIds[index] & 255));
                int defId = buf.readUShort((byte)-68);
                NpcDefinition def = LocData.locTypeList.getDefinition(defId, (byte)-71);
                NpcNode existing = (NpcNode) NpcTable.npcs.get(dummy ^ 17401, globalIndex);
                // An NPC is created only if its key is not in NpcTable yet, its definition has
                // flag bit 1 set, it stands on the current plane and its whole footprint fits
                // inside the scene.
                if(existing == null && (def.flags & 1) > 0 && PlaneState.currentPlane == plane && worldX >= 0 && worldX + def.size < SceneSize.size_x && worldZ >= 0 && worldZ + def.size < WhirlpoolDigest.size_z)
                {
                    NPC npc = new NPC();
                    npc.index = globalIndex;
                    NpcNode node = new NpcNode(npc);
                    NpcTable.npcs.put(globalIndex, 1, node);
                    // The node is recorded in the table, the node array and the index list, and
                    // both counters grow with each spawn.
                    NavigationUtil.npcNodeArray[NpcNodeCounter.npcNodeCount++] = node;
                    NpcIndexList.npcIndices[ClientConnection.npcCount++] = globalIndex;
                    npc.lastUpdate = Timer.timer;
                    npc.setDefinition(dummy + 98, def);
                    npc.setElevation(dummy ^ 0xffffb6f1, npc.definition.size);
                    npc.renderSize = npc.definition.renderScale << 3;
                    npc.setFacing(-120, 0x3997 & npc.definition.renderOffset + 4 << 11, true);
                    npc.setPosition(npc.getSize((byte)-119), plane, worldX, 127, true, worldZ);
                }
            }
        }
        if(dummy == -98)
            return;
        spawnNpcsFromRegions((byte)62);
    }

    public static void releaseNames(int dummy)
    {
        int k = -9 / ((-31 - dummy) / 44);
        names = null;
    }

    /**
     * Blends two packed 0xRRGGBB colours as foreground * alpha + background * (255 - alpha), each
     * shifted down by 8. Red and blue are scaled together under mask 0xff00ff and green alone.
     * Foreground 0xFF0000, background 0x0000FF and alpha 128 give 0x7F0000 + 0x7E = 0x7F007E. A
     * dummy of 36 or less returns -2.
     */
    static final int alphaBlend(int background, int dummy, int foreground, int alpha)
    {
        if(dummy <= 36)
            return -2;
        alphaBlendCount++;
        foreground = ((0xff00ff & foreground) * alpha & 0xff00ff00 | (foreground & 65280) * alpha & 0xff0000) >>> 8;
        int a = 255 + -alpha;
        return foreground + (((0xff00ff & background) * a & 0xff00ff00 | (background & 65280) * a & 0xff0000) >>> 8);
    }
}
