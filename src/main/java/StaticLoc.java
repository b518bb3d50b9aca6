/**
 * A non-animated scene loc that narrows its type id, plane, rotation and type flags into short and
 * byte fields. It fetches models from its LocType through findModelEntry, which picks terrain
 * layers by plane and flip state. The constructor stores a model and a cache node; buildModel
 * draws that stored model, and findModel reuses it or looks up a fresh one. addShadow and
 * removeShadow hand a cache node to ModelUtils, consuming the stored one. getHitSplat computes
 * bounds once, on first call.
 */
final class StaticLoc extends PositionedEntity
    implements Interface22
{
    static int drawCalls;
    static int directionCalls;
    static int layerCalls;
    static int upperBound = 999999;
    static int clientStateCalls;
    static int rotationCalls;
    static int heightCalls;
    static int sceneLoadCalls;
    static int locIdCalls;
    static int sceneUpdateCalls;
    static int shadowCalls;
    static int cacheResetCalls;
    static int intersectCalls;
    static int findModelCalls;
    static int modelCalls;
    static int unloadCalls;
    static int cachedCalls;
    static int findEntryCalls;
    /**
     * These are narrowed from ints in the constructor. getTypeId masks locId back to 0..65535,
     * while getShape and getRotation return rotation and typeFlags sign-extended.
     */
    private byte rotation;
    private byte plane;
    private byte typeFlags;
    private short locId;
    private boolean flipped;
    private boolean hasEffect;
    /**
     * True only when the toolkit is shadowed, the type casts shadows, the loc is not flipped and
     * the detail level is non-zero. It gates the fresh cache lookups in addShadow and
     * removeShadow.
     */
    private boolean cacheable;
    /**
     * Model from the constructor's lookup with flags 2048. buildModel draws only this, and
     * findModel returns it when the maskFlags check passes.
     */
    private RenderModel model;
    /**
     * Node from the constructor's lookup. addShadow and removeShadow null it after one use, and
     * renderOverlay with keepCache false discards it.
     */
    private CacheNode cacheNode;
    /**
     * Computed on the first getHitSplat call and never recomputed afterwards.
     */
    private RegionBounds bounds;
    
    @Override
    public final int getTypeId(int i) {
        if (i != -18971)
            findModel(null, 26, -128);
        locIdCalls++;
        // locId holds the id narrowed to a short, so ids above 32767 are stored negative. The mask
        // restores them; for example, 40000 is stored as -25536 and returned as 40000.
        return locId & 0xffff;
    }
    
    @Override
    public final int getShape(int i) {
        rotationCalls++;
        if (i != 12352)
            cacheNode = null;
        return rotation;
    }
    
    static final void advanceLoadingState(int i) {
        if (i != 16912)
            computeDirection(1.202119F, 30, -1.427741F, 1.2603697F);
        // Advances the client state only from 3, 7 or 10, to 4, 8 or 11 respectively; any other
        // state is left unchanged.
        if (client.client_state == 3)
            ThresholdOperation.set_client_state(4, (byte) 125);
        else if (client.client_state == 7)
            ThresholdOperation.set_client_state(8, (byte) 125);
        else if (client.client_state == 10)
            ThresholdOperation.set_client_state(11, (byte) 125);
        clientStateCalls++;
    }
    
    // Picks the dominant axis; even results mean a positive component.
    static final int computeDirection(float dx, int i, float dy, float dz) {
        directionCalls++;
        // Returns 0 or 1 when z dominates, 2 or 3 when x dominates, and 4 or 5 otherwise, based on
        // y's sign.
        float absY = dy < 0.0F ? -dy : dy;
        if (i <= 63)
            return 36;
        float absZ = dz < 0.0F ? -dz : dz;
        float absX = dx < 0.0F ? -dx : dx;
        // The strict comparisons send ties between the two largest axes to the y case. For
        // example, dx = 2, dy = 1, dz = 2 fails both tests and returns 4.
        if (absZ > absY && absX < absZ) {
            if (dz > 0.0F)
                return 0;
            return 1;
        }
        if (absY < absX && absZ < absX) {
            if (dx > 0.0F)
                return 2;
            return 3;
        }
        if (dy > 0.0F)
            return 4;
        return 5;
    }
    
    private final RenderModel findModel(Canvas2D toolkit, int flags, int check) {
        findModelCalls++;
        if (check != 5)
            advanceLoadingState(-16);
        // The stored model is reused only when maskFlags of its h() value and the requested flags
        // is zero. Otherwise a fresh entry is looked up without caching, and its model is returned
        // without replacing the stored one.
        if (model != null
            && toolkit.maskFlags(model.h(), flags) == 0)
            return model;
        LocModelEntry entry = findModelEntry(toolkit, false,
                                              (byte) 0, flags);
        if (entry == null)
            return null;
        return entry.renderModel;
    }
    
    @Override
    public final boolean hasShadow(int i) {
        cachedCalls++;
        if (i != 29008)
            locId = -33;
        return cacheable;
    }
    
    @Override
    final int getBoundRadius(int i) {
        if (i > -117)
            typeFlags = -95;
        heightCalls++;
        if (model != null)
            return model.DA();
        return 0;
    }
    
    @Override
    public final RenderModel getModel(int i, int flags, Canvas2D toolkit) {
        modelCalls++;
        if (i != -585)
            flipped = false;
        return findModel(toolkit, flags, 5);
    }
    
    private final LocModelEntry findModelEntry(Canvas2D toolkit, boolean forCache,
                                                byte check, int flags) {
        if (check != 0)
            return null;
        findEntryCalls++;
        LocType locType
            = WindowState.npc_type_list.list(65535 & locId, false);
        RtTerrain stairType0;
        RtTerrain stairType1;
        // A flipped loc pairs terrain layer 0 with the spare terrain of its plane. Otherwise the
        // loc uses its own plane's layer and the one above it, which is null from plane 3 up.
        if (flipped) {
            stairType0 = TerrainRenderer.terrainArray[0];
            stairType1
                = SpareTerrainHolder.spareTerrain[plane];
        } else {
            stairType1 = TerrainRenderer.terrainArray[plane];
            if (plane >= 3)
                stairType0 = null;
            else
                stairType0 = TerrainRenderer.terrainArray[1 + plane];
        }
        // check must be 0 to reach this point, so the type always receives 30 here.
        return locType.getModelEntry(flags, stairType0,
                                     y, rotation, stairType1,
                                     z, forCache,
                                     30 + check, x,
                                     typeFlags, toolkit);
    }
    
    @Override
    public final void unload(int i) {
        // Releases only when i <= -4, and only if a model was stored.
        if (i <= -4) {
            if (model != null)
                model.release();
            unloadCalls++;
        }
    }
    
    @Override
    public final void addShadow(byte i, Canvas2D toolkit) {
        sceneLoadCalls++;
        Object placeholder = null;
        CacheNode node;
        // A stored node is used once and cleared. Without one, a cacheable loc fetches a fresh
        // cache entry with flags 262144, so a later call still gets a node after an earlier one
        // consumed the stored node.
        if (cacheNode == null && cacheable) {
            LocModelEntry entry
                = findModelEntry(toolkit, true, (byte) 0, 262144);
            node
                = (entry != null
                   ? entry.entry : null);
        } else {
            node = cacheNode;
            cacheNode = null;
        }
        // Nothing is added when neither source yields a node, for example a loc that is not
        // cacheable and whose node was already used.
        if (node != null)
            ModelUtils.addNode(node, plane,
                              x, z, null);
        if (i < 5)
            findModel(null, 112, 64);
    }
    
    @Override
    final void renderOverlay(boolean keepCache, Canvas2D toolkit) {
        cacheResetCalls++;
        if (!keepCache)
            cacheNode = null;
    }
    
    @Override
    public final void removeShadow(byte i, Canvas2D toolkit) {
        sceneUpdateCalls++;
        Object placeholder = null;
        CacheNode node;
        // Chooses the node exactly as addShadow does, but removes it from the plane at x,z.
        if (cacheNode == null && cacheable) {
            LocModelEntry entry
                = findModelEntry(toolkit, true, (byte) 0, 262144);
            node
                = (entry != null
                   ? entry.entry : null);
        } else {
            node = cacheNode;
            cacheNode = null;
        }
        if (node != null)
            ModelUtils.removeNode(node, plane,
                                  x, z, null);
        if (i != 111)
            renderOverlay(true, null);
    }
    
    StaticLoc(Canvas2D toolkit, LocType locType, int plane, int x,
              int y, int z, boolean flipped, int extentX,
              int extentY, int extentZ, int rotation, int typeFlags) {
        super(x, y, z, extentX, extentY, extentZ,
              (ShapeTextureOp.getRotationScale(29496, rotation, typeFlags)));
        locId = (short) locType.id;
        // Non-short-circuit & evaluates both sides; only an interactive loc above water gets a
        // pick result.
        hasEffect = locType.interactType != 0 & !flipped;
        this.plane = (byte) plane;
        this.x = x;
        this.rotation = (byte) rotation;
        this.typeFlags = (byte) typeFlags;
        this.z = z;
        this.flipped = flipped;
        cacheable = (toolkit.isShadowed() && locType.castsShadow
                     && !this.flipped
                     && GameSettings.preferences.getDetailLevel(ActiveToolkit.currentSlot,
                                                      (byte) 20) != 0);
        // The initial lookup requests a cache entry only when cacheable. A null entry leaves both
        // model and cacheNode null, so buildModel then draws nothing.
        LocModelEntry entry
            = findModelEntry(toolkit, cacheable, (byte) 0, 2048);
        if (entry != null) {
            cacheNode = entry.entry;
            model = entry.renderModel;
        }
    }
    
    @Override
    public final int getRotation(int i) {
        if (i != 15654)
            plane = -110;
        layerCalls++;
        return typeFlags;
    }
    
    @Override
    final VisibilityNode buildModel(int i, Canvas2D toolkit) {
        drawCalls++;
        if (model == null)
            return null;
        Camera transform = toolkit.getCamera();
        // x - -drawOffsetX adds the draw offset; renderModels places its camera at x,y,z without
        // offsets.
        transform.GA(x - -drawOffsetX, y,
                     drawOffsetZ + z);
        VisibilityNode effectNode = null;
        if (hasEffect)
            effectNode = PickResultPool.obtain(1, false);
        model.render(transform,
                     (effectNode == null ? null
                      : effectNode.segments[0]),
                     i);
        return effectNode;
    }
    
    @Override
    final boolean renderModels(int pointX, int check, Canvas2D toolkit, int pointY) {
        if (check != -8003)
            plane = 102;
        intersectCalls++;
        // Picking calls findModel with flags 131072, so it may test a freshly looked-up model
        // rather than the stored one.
        RenderModel candidate = findModel(toolkit, 131072, 5);
        if (candidate != null) {
            Camera transform = toolkit.getCamera();
            transform.GA(x, y, z);
            return candidate.intersects(pointX, pointY, transform, false);
        }
        return false;
    }
    
    @Override
    final RegionBounds getHitSplat(Canvas2D toolkit, byte i) {
        // Bounds come from a model found with flags 0 and are then kept for all later calls.
        if (bounds == null)
            bounds
                = VisibilityFlags.createBounds(x, y,
                                            findModel(toolkit, 0, 5),
                                            z, -97);
        if (i > -62)
            getModel(-113, 100, null);
        shadowCalls++;
        return bounds;
    }
}
