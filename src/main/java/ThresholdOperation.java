/**
 * Turns a monochrome row into a mask: a pixel becomes 4096 when its input lies within the
 * inclusive band lowerThreshold to upperThreshold, and 0 otherwise, with both bounds read from
 * packet parameters. The class also holds static client routines that work on global state, not on
 * instance state. One decodes a bit stream of player updates over the local and outside player
 * index lists, then rebuilds both lists from PlayerList.localPlayerEntities. Another flushes
 * definition lists and sprite and script caches, and a third switches client.client_state, sending
 * logins, setting sound channel load states and resetting loading progress before it stores the
 * new state.
 */
final class ThresholdOperation extends PixelOperation
{
    static int decodeCalls;
    static int setStateCalls;
    static int clearCalls;
    static OutgoingPacket outgoingPacket = new OutgoingPacket(45, 3);
    /**
     * The constructor sets this to 4096; with lowerThreshold 0, the default band passes values 0
     * to 4096.
     */
    private int upperThreshold;
    private int lowerThreshold = 0;
    static int readSettingCalls;
    static int computeRowCalls;
    static PixelFormat pixelFormat = new PixelFormat(1);
    
    @Override
    final void decodeParam(int opcode, final Packet packet, final byte dummy) {
        final int dummyResult = -23 % ((dummy - 58) / 63);
        final int op = opcode;
        // Opcode 0 sets the lower bound and opcode 1 the upper bound, each from an unsigned short;
        // other opcodes read nothing.
        switch (op) {
            case 0: {
                lowerThreshold = packet.readUShort((byte)-66);
                break;
            }
            case 1: {
                upperThreshold = packet.readUShort((byte)-128);
                break;
            }
            default:
                break;
        }
        ++readSettingCalls;
    }
    
    // Four passes over the local and outside player slots, each reading
    // either a skip count or an update for every slot in that pass.
    static final void decodeGlobalPlayerUpdate(final int initialSkip, final IsaacPacket buffer) {
        try {
            ++decodeCalls;
            int skip = initialSkip;
            // Each pass starts bit access and ends with alignToByte, so each pass begins on a byte
            // boundary of the buffer.
            buffer.initBitAccess((byte)(-111));
            for (int i = 0; ArchiveHolder.stateFlag > i; ++i) {
                final int index = CanvasSlot.localPlayerIndices[i];
                // The two local passes split the list by activity bit 0: this pass takes slots
                // with the bit clear and the next pass takes those with it set. The outside passes
                // take the set slots first, then the clear ones.
                if ((PlayerActivity.activityFlags[index] & 0x1) == 0x0) {
                    // A pending run uses up this slot without reading any bits and marks it with
                    // flag 2.
                    if (skip > 0) {
                        PlayerActivity.activityFlags[index] = (byte) BitOps.applyFlag(PlayerActivity.activityFlags[index], 2);
                        --skip;
                    }
                    else {
                        // A 0 bit starts a run: readVarBitCount gives how many of the following
                        // slots are skipped as well, and this slot is marked as skipped. A 1 bit
                        // is followed by this player's update data.
                        final int updated = buffer.readBits(1, 8);
                        if (updated == 0) {
                            skip = RegionLoader.readVarBitCount(initialSkip + 11, buffer);
                            PlayerActivity.activityFlags[index] = (byte)BitOps.applyFlag(PlayerActivity.activityFlags[index], 2);
                        }
                        else {
                            WorldStateHelper.readPlayerUpdate(true, buffer, index);
                        }
                    }
                }
            }
            buffer.alignToByte(initialSkip + -29878);
            // A run must end inside its own pass; a count left over throws with this pass's tag.
            // Because of this check, skip is 0 whenever the next pass starts.
            if (skip != 0) {
                throw new RuntimeException("nsn0");
            }
            buffer.initBitAccess((byte)(-85));
            for (int i = 0; i < ArchiveHolder.stateFlag; ++i) {
                final int index = CanvasSlot.localPlayerIndices[i];
                if ((0x1 & PlayerActivity.activityFlags[index]) != 0x0) {
                    if (skip > 0) {
                        PlayerActivity.activityFlags[index] = (byte)BitOps.applyFlag(PlayerActivity.activityFlags[index], 2);
                        --skip;
                    }
                    else {
                        final int updated = buffer.readBits(1, initialSkip ^ 0x8);
                        if (updated == 0) {
                            skip = RegionLoader.readVarBitCount(11, buffer);
                            PlayerActivity.activityFlags[index] = (byte)BitOps.applyFlag(PlayerActivity.activityFlags[index], 2);
                        }
                        else {
                            WorldStateHelper.readPlayerUpdate(true, buffer, index);
                        }
                    }
                }
            }
            buffer.alignToByte(initialSkip ^ 0xFFFF8B4A);
            if (skip != 0) {
                throw new RuntimeException("nsn1");
            }
            buffer.initBitAccess((byte)(-98));
            for (int i = 0; OutsidePlayerState.zeroSlot > i; ++i) {
                final int index = OutsidePlayerList.outsidePlayerIndices[i];
                if ((0x1 & PlayerActivity.activityFlags[index]) != 0x0) {
                    if (skip > 0) {
                        PlayerActivity.activityFlags[index] = (byte)BitOps.applyFlag(PlayerActivity.activityFlags[index], 2);
                        --skip;
                    }
                    else {
                        final int updated = buffer.readBits(1, 8);
                        if (updated == 0) {
                            skip = RegionLoader.readVarBitCount(initialSkip + 11, buffer);
                            PlayerActivity.activityFlags[index] = (byte)BitOps.applyFlag(PlayerActivity.activityFlags[index], 2);
                        }
                        else if (SceneTileRenderer.readPlayerUpdate(buffer, index, (byte)(-76))) {
                            PlayerActivity.activityFlags[index] = (byte)BitOps.applyFlag(PlayerActivity.activityFlags[index], 2);
                        }
                    }
                }
            }
            buffer.alignToByte(-29878);
            if (skip != 0) {
                throw new RuntimeException("nsn2");
            }
            buffer.initBitAccess((byte)(-92));
            for (int i = 0; i < OutsidePlayerState.zeroSlot; ++i) {
                final int index = OutsidePlayerList.outsidePlayerIndices[i];
                if ((PlayerActivity.activityFlags[index] & 0x1) == 0x0) {
                    if (skip > 0) {
                        --skip;
                        PlayerActivity.activityFlags[index] = (byte)BitOps.applyFlag(PlayerActivity.activityFlags[index], 2);
                    }
                    else {
                        final int updated = buffer.readBits(1, 8);
                        if (updated == 0) {
                            skip = RegionLoader.readVarBitCount(11, buffer);
                            PlayerActivity.activityFlags[index] = (byte)BitOps.applyFlag(PlayerActivity.activityFlags[index], 2);
                        }
                        else if (SceneTileRenderer.readPlayerUpdate(buffer, index, (byte)(-76))) {
                            PlayerActivity.activityFlags[index] = (byte)BitOps.applyFlag(PlayerActivity.activityFlags[index], 2);
                        }
                    }
                }
            }
            buffer.alignToByte(-29878);
            if (skip != 0) {
                throw new RuntimeException("nsn3");
            }
            // Rebuilds both lists from scratch: both counts go to 0, then each index from 1 to
            // 2047 goes into the local list when it has an entity and into the outside list when
            // it has none, so the two lists split those indices between them.
            OutsidePlayerState.zeroSlot = 0;
            ArchiveHolder.stateFlag = 0;
            for (int index = 1; index < 2048; ++index) {
                // Shifting right by one turns bit 1 into the bit 0 that the passes test on the
                // next call.
                PlayerActivity.activityFlags[index] >>= 1;
                final PlayerEntity player = PlayerList.localPlayerEntities[index];
                if (player == null) {
                    OutsidePlayerList.outsidePlayerIndices[OutsidePlayerState.zeroSlot++] = index;
                }
                else {
                    CanvasSlot.localPlayerIndices[ArchiveHolder.stateFlag++] = index;
                }
            }
        }
        catch (RuntimeException runtimeexception) {
            // Rethrows through wrapException with a context string that gives initialSkip and
            // whether buffer was null.
            throw GroundDecoration.wrapException(runtimeexception, "ra.E(" + initialSkip + ',' + ((buffer != null) ? "{...}" : "null") + ')');
        }
    }
    
    public ThresholdOperation() {
        super(1, true);
        this.upperThreshold = 4096;
    }
    
    @Override
    final int[] getMonochromePixels(int dummy, final int row) {
        ++ThresholdOperation.computeRowCalls;
        if (dummy < 112) {
            this.lowerThreshold = 64;
        }
        // When the cache reports no change, the buffer already holds this row's mask and is
        // returned as it is.
        final int[] pixels = this.imageCache.getImage(row, (byte)118);
        if (this.imageCache.changed) {
            final int[] input = this.getSubPixels(0, row, (byte)35);
            for (int x = 0; TextureSizeOperation.pixelCount > x; ++x) {
                final int value = input[x];
                // Inclusive at both ends: with the default band, an input of 4096 maps to 4096 and
                // 4097 maps to 0.
                pixels[x] = ((this.lowerThreshold <= value && value <= this.upperThreshold) ? 4096 : 0);
            }
            return pixels;
        }
        return pixels;
    }
    
    /**
     * Sets the static outgoing packet and pixel format to null, so later reads of either see null.
     */
    public static void release(final boolean skip) {
        if (!skip) {
            decodeGlobalPlayerUpdate(22, null);
        }
        ThresholdOperation.outgoingPacket = null;
        ThresholdOperation.pixelFormat = null;
    }
    
    static final void clearCaches(final byte mode) {
        ++ThresholdOperation.clearCalls;
        // Clears each definition list first, then the format, scene, camera and image caches, and
        // last the five sprite, icon and script caches, each with clear(-31085).
        DefinitionHolder.locationDefinitions.flushCaches((byte)80);
        SpotTypes.spotTypeList.clearSpotAnims(-8249);
        VarBitTypes.varBitTypeList.clearVarbits((byte)(-84));
        WindowState.npc_type_list.clearNpcTypes(111);
        QuickChatPhrases.phraseList.clearQuickChat(5);
        ByteSource.obj_type_list.clearObjTypes(true);
        LocData.locTypeList.clearLocTypes(-1);
        DefinitionManager.enumTypeList.clearEnumTypes(-3985);
        StructData.structTypeList.clearStructTypes((byte)(-111));
        UnderlayTypes.underlayTypeList.clearUnderlays((byte)(-114));
        ArchiveFactory.overlayTypeList.clearOverlays((byte)(-43));
        IdentityKitData.identityKitList.clearIdentityKits(true);
        LightData.lightTypeList.clearLightTypes(108);
        AudioBuffer.areaTypeList.clearAreaTypes(22015);
        ParamTypes.param_type_list.clearParamTypes(-127);
        InventoryTypes.invtype_list.clearInventoryTypes(28946);
        ColorPalette.materialList.clearMaterials(-127);
        final int dummyResult = -51 % ((44 - mode) / 40);
        OverlayTypeList.skyboxTypeList.clearSkyboxes(-25009);
        VarClientTypes.varClientTypeList.clearVarClient(41);
        SceneObjectEntry.billboardList.clearBillboards(82);
        AlphaFormats.resetFormats(-100);
        SceneObjectEntry.resetCaches(0);
        CameraState.flushCache(118);
        ImageCache.clearCaches(-123);
        SpriteCaches.smallSpriteCache.clear(-31085);
        SpriteCaches.largeSpriteCache.clear(-31085);
        ConfigData.iconCache.clear(-31085);
        SpriteCacheHolder.headIconCache.clear(-31085);
        ClientScript2Runtime.scriptCache.clear(-31085);
    }
    
    static final void set_client_state(final int state, final byte mode) {
        ++ThresholdOperation.setStateCalls;
        // Setting the state that is already current does nothing; all the work below runs only on
        // a change.
        if (state != client.client_state) {
            // Entering state 13 sends a game login, or calls handleScreenshotKey instead when
            // SessionKeys.ss_key is set.
            if (state == 13) {
                if (SessionKeys.ss_key != null) {
                    ParserProviderImpl.handleScreenshotKey(mode ^ 0xFFFFD177, LoginInfo.edgeSpriteState);
                }
                else {
                    LoginRequests.sendGameLogin(2, LoginInfo.edgeSpriteState, ParamType.currentPassword, LoginCredentials.currentUsername);
                }
            }
            // Any target state other than 13 calls setPosition on the active connection and then
            // drops the reference to it.
            if (state != 13 && LineRenderer.activeConnection != null) {
                LineRenderer.activeConnection.setPosition(mode - 10);
                LineRenderer.activeConnection = null;
            }
            if (mode != 125) {
                release(false);
            }
            if (state == 3) {
                PlayerUpdates.onStateEntered(ConnectionIds.currentId != GameConnection.gameId, 31);
            }
            if (state == 7) {
                StateHooks.onStateChanged(LobbyConnection.lobbyId != ConnectionIds.currentId, false);
            }
            // States 5 and 12 send a lobby login and states 6 and 9 send a game login. When ss_key
            // is set, each takes the session login or handleScreenshotKey path instead.
            if (state == 5) {
                if (SessionKeys.ss_key != null) {
                    SessionLogin.sendSessionLogin(false);
                }
                else {
                    LobbyLoginRequests.sendLobbyLogin(LoginCredentials.currentUsername, 106, ParamType.currentPassword);
                }
            }
            else if (state == 6) {
                if (SessionKeys.ss_key == null) {
                    LoginRequests.sendGameLogin(mode - 123, LoginInfo.edgeSpriteState, ParamType.currentPassword, LoginCredentials.currentUsername);
                }
                else {
                    ParserProviderImpl.handleScreenshotKey(-12022, LoginInfo.edgeSpriteState);
                }
            }
            else if (state == 9) {
                if (SessionKeys.ss_key == null) {
                    LoginRequests.sendGameLogin(2, LoginInfo.edgeSpriteState, ParamType.currentPassword, LoginCredentials.currentUsername);
                }
                else {
                    ParserProviderImpl.handleScreenshotKey(-12022, LoginInfo.edgeSpriteState);
                }
            }
            else if (state == 12) {
                if (SessionKeys.ss_key == null) {
                    LobbyLoginRequests.sendLobbyLogin(LoginCredentials.currentUsername, mode - 7, ParamType.currentPassword);
                }
                else {
                    SessionLogin.sendSessionLogin(false);
                }
            }
            // An old state that passes the test with 85 sets all seven sound channels to load
            // state 2. A new state that passes the test with 16 then sets them to 1 and restarts
            // the loading progress, so when both tests hold the channels end at 1.
            if (StringUtils.isClientStateValid(client.client_state, 85)) {
                SoundChannels.musicChannel.loadState = 2;
                AmbientSound.ambientChannel.loadState = 2;
                SoundEffectHolder.effectChannel.loadState = 2;
                VoiceSound.voiceChannel.loadState = 2;
                AreaSound.areaChannel.loadState = 2;
                JingleSound.jingleChannel.loadState = 2;
                InterfaceSound.interfaceChannel.loadState = 2;
            }
            if (StringUtils.isClientStateValid(state, 16)) {
                LoadingStages.currentStage = 1;
                Node.loadingStep = 1;
                LoadingProgress.percent = 0;
                LoadingTicks.ticks = 0;
                LoadingErrors.errorCount = 0;
                LoadingScreen.reset(64, true);
                SoundChannels.musicChannel.loadState = 1;
                AmbientSound.ambientChannel.loadState = 1;
                SoundEffectHolder.effectChannel.loadState = 1;
                VoiceSound.voiceChannel.loadState = 1;
                AreaSound.areaChannel.loadState = 1;
                JingleSound.jingleChannel.loadState = 1;
                InterfaceSound.interfaceChannel.loadState = 1;
            }
            if (state == 11 || state == 3) {
                RenderCommand.refreshToolbar(8);
            }
            // Each side tests whether a state is 2, a wall decoration type or a login state.
            final boolean newStateMatches = state == 2 || StateTypes.isWallDecorationType(state, -6060) || LoginStates.isLoginState(state, (byte)(-67));
            final boolean oldStateMatches = client.client_state == 2 || StateTypes.isWallDecorationType(client.client_state, mode ^ 0xFFFFE829) || LoginStates.isLoginState(client.client_state, (byte)(-112));
            // Only crossing the boundary of that group has an effect. Entering it records
            // DefinitionLoader.loadCount, sets the region state with the music volume (or resets
            // when the volume is 0) and sends priority false. Leaving it resets and sends priority
            // true.
            if ((oldStateMatches ? 0 : 1) != (newStateMatches ? 0 : 1)) {
                if (newStateMatches) {
                    LoadSnapshot.lastLoadCount = DefinitionLoader.loadCount;
                    if (GameSettings.preferences.musicVolume != 0) {
                        RegionLoader.setRegionState(Archive6Holder.archive6, DefinitionLoader.loadCount, GameSettings.preferences.musicVolume, 0, false, 2, (byte)92);
                    }
                    else {
                        RenderCommandClip.resetState(-203790036, 2);
                    }
                    Js5Clients.js5_client.sendPriorityState(false, (byte)(-83));
                }
                else {
                    RenderCommandClip.resetState(mode ^ 0xF3DA6951, 2);
                    Js5Clients.js5_client.sendPriorityState(true, (byte)(-55));
                }
            }
            // States that pass the test with 112, and state 13, reset the toolkit's texture cache.
            if (StringUtils.isClientStateValid(state, 112) || state == 13) {
                GraphicsToolkit.graphics_toolkit.resetTextureCache();
            }
            // The state is stored last, so every check above that reads client.client_state sees
            // the previous state.
            client.client_state = state;
        }
    }
}
