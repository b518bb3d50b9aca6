/**
 * The area sound of a loc, NPC or player (TextureOperationLines.updateSoundEffect plays it): the
 * sound modelId, or one of values picked at random every sizeHeight to rotation ticks, heard at
 * volume sizeWidth within heightOffset units of the box typeId..tileX by lastX..offsetX on level
 * tileY; showName and fixedSize tell whether each is compressed. The streams playing (renderable,
 * overlay), their samples (overlayModel, model) and decoders (animation, overlayAnimation) are
 * kept while in range.
 */
final class EntityAttachment extends CacheNode {
    int sequenceIndex;
    static int partitionCount;
    int[] values;
    RawSound model;
    int offsetX;
    int heightOffset;
    VorbisSound animation;
    int modelId;
    static int updateCount;
    NPC npc;
    int typeId;
    static LayerList layers = new LayerList();
    int tileX;
    int rotation;
    LocType locType;
    int sizeWidth;
    int sizeHeight;
    static int clearCount;
    int lastState = 0;
    boolean active;
    int lastX;
    SampleStream renderable;
    RawSound overlayModel;
    SampleStream overlay;
    VorbisSound overlayAnimation;
    PlayerEntity player;
    boolean showName;
    int tileY;
    boolean fixedSize;
    static int[] buffer = new int[32];
    static int stateCount;

    // Quicksorts keys ascending within [start, end], moving values along with them.
    static final void sortByKeys(int dummy, Object[] values, int[] keys, int start, int end) {
        partitionCount++;
        if (start < end) {
            int pivotIndex = (start - -end) / 2;
            int left = start;
            int pivotKey = keys[pivotIndex];
            keys[pivotIndex] = keys[end];
            keys[end] = pivotKey;
            Object value = values[pivotIndex];
            values[pivotIndex] = values[end];
            values[end] = value;
            int parity = pivotKey == Integer.MAX_VALUE ? 0 : 1;

            for (int i = start; end > i; i++) {
                if ((i & parity) + pivotKey > keys[i]) {
                    int tmpKey = keys[i];
                    keys[i] = keys[left];
                    keys[left] = tmpKey;
                    Object tmpVal = values[i];
                    values[i] = values[left];
                    values[left++] = tmpVal;
                }
            }
            keys[end] = keys[left];
            keys[left] = pivotKey;
            values[end] = values[left];
            values[left] = value;
            sortByKeys(dummy, values, keys, start, left - 1);
            sortByKeys(dummy, values, keys, left + 1, end);
        }
        if (dummy != 10796) {
            clearBuffers(false);
        }
    }

    /**
     * Zeroes every tile flag, but only when dummy is -84 or less. All rows are sized from the [0]
     * and [0][0] lengths, so the array is assumed to be rectangular.
     */
    static final void clearTileFlags(int dummy) {
        if (dummy <= -84) {
            for (int i = 0; i < TileSettings.tile_flags.length; i++) {
                for (int j = 0; j < TileSettings.tile_flags[0].length; j++) {
                    for (int k = 0; TileSettings.tile_flags[0][0].length > k; k++) {
                        TileSettings.tile_flags[i][j][k] = 0;
                    }
                }
            }
            clearCount++;
        }
    }

    // Re-reads the source's settings; drops the current renderable when the model or name flag changed.
    final void refreshLocModel(int seed) {
        updateCount++;
        int oldModelId = (modelId);
        if (seed == 19486) {
            boolean oldShowName = (showName);
            if (locType != null) {
                LocType def = locType.transform(-108, Vars.varProvider);
                if (def != null) {
                    // Height offsets are stored shifted left by 9. For example, 2 becomes 1024.
                    heightOffset = def.heightOffset << 9;
                    sizeHeight = def.sizeHeight;
                    modelId = def.modelId;
                    fixedSize = def.solid;
                    sizeWidth = def.sizeWidth;
                    showName = def.showName;
                    rotation = def.rotation;
                    values = def.sequenceIds;
                } else {
                    // A null transform result clears every derived field, and modelId becomes -1.
                    values = null;
                    rotation = 0;
                    modelId = -1;
                    sizeWidth = 0;
                    fixedSize = false;
                    showName = false;
                    heightOffset = 0;
                    sizeHeight = 0;
                }
            } else if (npc == null) {
                if (player != null) {
                    modelId = ClientStream.getModelId(seed ^ 0x4c1e, player);
                    showName = player.hasDisplayName;
                    sizeWidth = player.sizeWidth;
                    heightOffset = player.heightOffset << 9;
                }
            } else {
                int newModelId = GameRenderer.getDisplayId(false, npc);
                // NPC sizes and name flag are refreshed only when the model id actually changed.
                if (newModelId != oldModelId) {
                    modelId = newModelId;
                    NpcDefinition config = npc.definition;
                    if (config.transforms != null) {
                        config = config.getTransformed(Vars.varProvider, seed ^ 0x4c1e);
                    }
                    // When transform yields null, the name flag falls back to the base definition
                    // and the height and size become 0.
                    if (config == null) {
                        heightOffset = 0;
                        sizeWidth = 0;
                        showName = npc.definition.showName;
                    } else {
                        heightOffset = config.heightOffset << 9;
                        sizeWidth = config.renderWidth;
                        showName = config.showName;
                    }
                }
            }
            // A changed model or name flag removes the old renderable from the effects mixer
            // and nulls it, so it has to be built again.
            if ((oldModelId != modelId || showName != oldShowName) && renderable != null) {
                SoundPlayer.mixer.removeStream(renderable);
                overlayModel = null;
                renderable = null;
                animation = null;
            }
        }
    }

    public static void clearBuffers(boolean wipe) {
        buffer = null;
        if (!wipe) {
            layers = null;
        }
        layers = null;
    }

    /**
     * Removes the first spare pending entities from the scene tiles, nulls their slots, and then
     * sets the count back to 0.
     */
    static final void clearPendingNpcs() {
        for (int i = 0; i < ActionSender.spare; i++) {
            SceneEntity tmp = WindowFactory.nodes[i];
            GlTexture3D.removeLocationFromTiles(tmp);
            WindowFactory.nodes[i] = null;
        }
        ActionSender.spare = 0;
    }

    public EntityAttachment() {
    }

}
