/**
 * A loc with one fixed model. The model and cache node are fetched once, in the constructor. The
 * static counters only tally calls.
 */
final class StaticLoc extends PositionedEntity
    implements Loc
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
    private byte rotation;
    private byte plane;
    private byte typeFlags;
    private short locId;
    private boolean flipped;
    private boolean hasEffect;
    private boolean cacheable;
    private Model model;
    private CacheNode cacheNode;
    private Bounds bounds;
    
    @Override
    public final int getLocId(int i) {
        if (i != -18971)
            findModel(null, 26, -128);
        locIdCalls++;
        // locId is kept as a short, so the mask restores unsigned ids up to 65535. For example,
        // 40000 is stored as -25536 and reads back as 40000.
        return locId & 0xffff;
    }
    
    @Override
    public final int getRotation(int i) {
        rotationCalls++;
        if (i != 12352)
            cacheNode = null;
        return rotation;
    }
    
    static final void advanceLoadingState(int i) {
        if (i != 16912)
            computeDirection(1.202119F, 30, -1.427741F, 1.2603697F);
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
        float absY = dy < 0.0F ? -dy : dy;
        // Any i of 63 or less returns 36 before any axis is tested.
        if (i <= 63)
            return 36;
        float absZ = dz < 0.0F ? -dz : dz;
        float absX = dx < 0.0F ? -dx : dx;
        // The comparisons are strict, so ties fall through to later branches. For example, (dx=1,
        // dy=0.5, dz=1) fails both the Z and X tests and yields 4.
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
    
    private final Model findModel(Toolkit toolkit, int flags, int check) {
        findModelCalls++;
        if (check != 5)
            advanceLoadingState(-16);
        // The held model is reused only when the toolkit reports its flags match (compare returns
        // 0). Otherwise a fresh entry is built.
        if (model != null
            && toolkit.compareModelFlags(model.h(), flags) == 0)
            return model;
        ArchiveHolder3 entry = findModelEntry(toolkit, false,
                                              (byte) 0, flags);
        if (entry == null)
            return null;
        // The rebuilt model is not stored back into the field, so each mismatched request builds
        // again.
        return entry.model;
    }
    
    @Override
    public final boolean isCacheable(int i) {
        cachedCalls++;
        if (i != 29008)
            locId = -33;
        return cacheable;
    }
    
    @Override
    final int getHeight(int i) {
        if (i > -117)
            typeFlags = -95;
        heightCalls++;
        if (model != null)
            return model.DA();
        return 0;
    }
    
    @Override
    public final Model getModel(int i, int flags, Toolkit toolkit) {
        modelCalls++;
        if (i != -585)
            flipped = false;
        return findModel(toolkit, flags, 5);
    }
    
    private final ArchiveHolder3 findModelEntry(Toolkit toolkit, boolean forCache,
                                                byte check, int flags) {
        // Only a check of 0 proceeds; any other value returns null without counting.
        if (check != 0)
            return null;
        findEntryCalls++;
        LocType locType
            = WindowState.npc_type_list.list(65535 & locId, false);
        RtTerrain stairType0;
        RtTerrain stairType1;
        // Flipped locs pair terrain 0 with the flipped terrain for this plane. Unflipped locs pair
        // their own plane with the one above, and plane 3 or higher has no plane above.
        if (flipped) {
            stairType0 = TerrainTables.terrains[0];
            stairType1
                = ToolkitImpl.flippedTerrains[plane];
        } else {
            stairType1 = TerrainTables.terrains[plane];
            if (plane >= 3)
                stairType0 = null;
            else
                stairType0 = TerrainTables.terrains[1 + plane];
        }
        // Because check is 0 here, the argument 30 + check is always 30.
        return locType.getModelEntry(flags, stairType0,
                                     y, rotation, stairType1,
                                     z, forCache,
                                     30 + check, x,
                                     typeFlags, toolkit);
    }
    
    @Override
    public final void unload(int i) {
        if (i <= -4) {
            if (model != null)
                model.release();
            unloadCalls++;
        }
    }
    
    @Override
    public final void loadIntoScene(byte i, Toolkit toolkit) {
        sceneLoadCalls++;
        Object placeholder = null;
        CacheNode node;
        // A node kept from construction is handed over once and then cleared. Later calls fetch a
        // new one with flags 262144, and only when cacheable.
        if (cacheNode == null && cacheable) {
            ArchiveHolder3 entry
                = findModelEntry(toolkit, true, (byte) 0, 262144);
            node
                = (entry != null
                   ? entry.cacheNode : null);
        } else {
            node = cacheNode;
            cacheNode = null;
        }
        if (node != null)
            LayerList.addNode(node, plane,
                              x, z, null);
        if (i < 5)
            findModel(null, 112, 64);
    }
    
    @Override
    final void refresh(boolean keepCache, Toolkit toolkit) {
        cacheResetCalls++;
        // Dropping the node makes the next load or update fetch a fresh one.
        if (!keepCache)
            cacheNode = null;
    }
    
    @Override
    public final void updateInScene(byte i, Toolkit toolkit) {
        sceneUpdateCalls++;
        Object placeholder = null;
        CacheNode node;
        // Same handoff as loadIntoScene, but the node is removed from the layer instead of added.
        if (cacheNode == null && cacheable) {
            ArchiveHolder3 entry
                = findModelEntry(toolkit, true, (byte) 0, 262144);
            node
                = (entry != null
                   ? entry.cacheNode : null);
        } else {
            node = cacheNode;
            cacheNode = null;
        }
        if (node != null)
            ModelUtils.removeNode(node, plane,
                                  x, z, null);
        if (i != 111)
            refresh(true, null);
    }
    
    StaticLoc(Toolkit toolkit, LocType locType, int plane, int x,
              int y, int z, boolean flipped, int extentX,
              int extentY, int extentZ, int rotation, int typeFlags) {
        super(x, y, z, extentX, extentY, extentZ,
              (EntityMath.getRotationScale(29496, rotation, typeFlags)));
        // The id is narrowed to a short; getLocId and findModelEntry mask it back.
        locId = (short) locType.id;
        // Non-short-circuit & evaluates both sides; effects apply only to unflipped locs.
        hasEffect = locType.effectType != 0 & !flipped;
        this.plane = (byte) plane;
        this.x = x;
        this.rotation = (byte) rotation;
        this.typeFlags = (byte) typeFlags;
        this.z = z;
        this.flipped = flipped;
        // Caching needs toolkit support, a cacheable type, no flip and a non-zero preference
        // value. All four must hold.
        cacheable = (toolkit.isCachingSupported() && locType.cacheable
                     && !this.flipped
                     && GameSettings.preferences.getValue(SettingIds.currentSlot,
                                                      (byte) 20) != 0);
        // If no entry is found, model stays null and draw returns null.
        ArchiveHolder3 entry
            = findModelEntry(toolkit, cacheable, (byte) 0, 2048);
        if (entry != null) {
            cacheNode = entry.cacheNode;
            model = entry.model;
        }
    }
    
    @Override
    public final int getTypeFlags(int i) {
        if (i != 15654)
            plane = -110;
        layerCalls++;
        return typeFlags;
    }
    
    @Override
    final EffectNode draw(int i, Toolkit toolkit) {
        drawCalls++;
        if (model == null)
            return null;
        Transform transform = toolkit.getTransform();
        // x - -drawOffsetX is x + drawOffsetX.
        transform.GA(x - -drawOffsetX, y,
                     drawOffsetZ + z);
        EffectNode effectNode = null;
        if (hasEffect)
            effectNode = ModelBuilder.createEffectNode(1, false);
        // Only the first effect slot of the node is passed to the renderer.
        model.render(transform,
                     (effectNode == null ? null
                      : effectNode.effects[0]),
                     i);
        return effectNode;
    }
    
    @Override
    final boolean intersects(int pointX, int check, Toolkit toolkit, int pointY) {
        if (check != -8003)
            plane = 102;
        intersectCalls++;
        Model candidate = findModel(toolkit, 131072, 5);
        if (candidate != null) {
            Transform transform = toolkit.getTransform();
            // Hit testing uses the bare position, without the draw offsets that draw applies.
            transform.GA(x, y, z);
            return candidate.containsPoint(pointX, pointY, transform, false);
        }
        return false;
    }
    
    @Override
    final Bounds getBounds(Toolkit toolkit, byte i) {
        // Bounds are computed on first request and kept, so later model changes do not update
        // them.
        if (bounds == null)
            bounds
                = SceneEntity.computeBounds(x, y,
                                            findModel(toolkit, 0, 5),
                                            z, -97);
        if (i > -62)
            getModel(-113, 100, null);
        shadowCalls++;
        return bounds;
    }
}
