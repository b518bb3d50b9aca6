final class EntityAttachment extends CacheNode {
    int sequenceIndex;
    static int partitionCount;
    int[] values;
    ModelNode model;
    int offsetX;
    int heightOffset;
    AnimationNode animation;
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
    RenderableNode renderable;
    ModelNode overlayModel;
    RenderableNode overlay;
    AnimationNode overlayAnimation;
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
            for (int i = 0; i < SceneFlags.tile_flags.length; i++) {
                for (int j = 0; j < SceneFlags.tile_flags[0].length; j++) {
                    for (int k = 0; SceneFlags.tile_flags[0][0].length > k; k++) {
                        SceneFlags.tile_flags[i][j][k] = 0;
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
                    fixedSize = def.fixedSize;
                    sizeWidth = def.sizeWidth;
                    showName = def.showName;
                    rotation = def.rotation;
                    values = def.values;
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
                int newModelId = GameRenderer.getNpcModelId(false, npc);
                // NPC sizes and name flag are refreshed only when the model id actually changed.
                if (newModelId != oldModelId) {
                    modelId = newModelId;
                    NpcDefinition config = npc.definition;
                    if (config.transformIds != null) {
                        config = config.transform(Vars.varProvider, seed ^ 0x4c1e);
                    }
                    // When transform yields null, the name flag falls back to the base definition
                    // and the height and size become 0.
                    if (config == null) {
                        heightOffset = 0;
                        sizeWidth = 0;
                        showName = npc.definition.showName;
                    } else {
                        heightOffset = config.heightOffset << 9;
                        sizeWidth = config.sizeWidth;
                        showName = config.showName;
                    }
                }
            }
            // A changed model or name flag removes the old renderable from RenderState.renderables
            // and nulls it, so it has to be built again.
            if ((oldModelId != modelId || showName != oldShowName) && renderable != null) {
                RenderState.renderables.remove(renderable);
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
            SceneEntity tmp = WindowFactory.pendingEntities[i];
            GlTexture3D.removeLocationFromTiles(tmp);
            WindowFactory.pendingEntities[i] = null;
        }
        ActionSender.spare = 0;
    }

    public EntityAttachment() {
    }

}
