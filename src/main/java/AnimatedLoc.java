/**
 * Wraps an NpcAnimator, built in the constructor from the loc type, position, rotation and
 * animation id, and routes nearly every operation to it. Model building, drawing, picking, shadow
 * refresh and release, and the type, shape and rotation queries all go through the animator, so
 * the animator holds the loc's state. buildModel renders the current frame and keeps the bounds
 * field in step with the built model. getHitSplat only returns those bounds, so it yields null
 * until buildModel has run once. The static counters record how often each entry point is called.
 */
final class AnimatedLoc extends PositionedEntity implements Interface22
{
    static int modelRequests;
    static int heightRequests;
    static int configValueCalls;
    static int rotationRequests;
    static int locIdRequests;
    static int typeFlagRequests;
    static LayerList layerList = new LayerList();
    static int flagTestCalls;
    static int drawRequests;
    /**
     * Screen bounds of the last drawn model. They are null until buildModel first runs, then
     * created from the built model; later draws pass this same object to updateBounds instead of
     * making a new one.
     */
    private RegionBounds bounds;
    /**
     * Set once in the constructor. When true, buildModel gets a node from PickResultPool and
     * passes its first segment to the render call.
     */
    private boolean hasEffect;
    static int[][] indexGroups = {{12, 12, 12, 12}, {12, 12, 12, 12, 12, 5}, {5, 5, 1, 1}, {5, 1, 1, 5},
            {5, 5, 5}, {5, 5, 5}, {12, 12, 12, 12, 12, 12}, {1, 12, 12, 12, 12, 12}, {1, 1, 7, 1},
            {8, 9, 9, 8, 8, 3, 1, 9}, {8, 8, 9, 8, 9, 9}, {10, 10, 11, 11, 11, 7, 3, 7}, {12, 12, 12, 12}};
    /**
     * Owns the animation state and the models. Every build, render, refresh and release goes
     * through it, so it must be non-null when those methods run.
     */
    NpcAnimator animator;
    static int sceneRequests;
    static int setCachedCalls;
    static int shadowRequests;
    static int intersectRequests;
    static int unloadRequests;
    static int updateRequests;
    static int cachedRequests;
    
    @Override
    public final int getTypeId(int i) {
        locIdRequests++;
        if (i != -18971)
            indexGroups = null;
        // The type, shape and rotation queries read animator fields (typeId, locShape,
        // shapeOffset) rather than copies kept on this object.
        return animator.typeId;
    }
    
    @Override
    public final int getShape(int i) {
        rotationRequests++;
        if (i != 12352)
            renderModels(33, 66, null, -36);
        return animator.locShape;
    }
    
    /**
     * Returns true when collision has bit 0x100 or bit 0x80 set. For example, 0x100 and 0x080 give
     * true, while 0x06A (the value addShadow passes) gives false. targetted_entity is not read.
     */
    static final boolean hasBlockFlags(int new_collision_type,
                                       int targetted_entity,
                                       int collision) {
        if (new_collision_type < 54)
            layerList = null;
        flagTestCalls++;
        if ((collision & 0x180) == 0)
            return false;
        return true;
    }
    
    @Override
    public final boolean hasShadow(int i) {
        cachedRequests++;
        if (i != 29008)
            layerList = null;
        return animator.isAnimationEnabled((byte) -84);
    }
    
    @Override
    final int getBoundRadius(int i) {
        if (i >= -117)
            return 114;
        heightRequests++;
        return animator.getMaxHeight((byte) -120);
    }
    
    @Override
    public final RenderModel getModel(int i, int flags, Canvas2D toolkit) {
        if (i != -585)
            layerList = null;
        modelRequests++;
        // Builds at origin 0,0 with the caller's flags. The result can be null, as the null checks
        // in the other build paths show.
        return animator.buildModel(true,
                                   toolkit, 0, false, 0, flags, false);
    }
    
    @Override
    public final void unload(int i) {
        unloadRequests++;
        if (i >= -4)
            getBoundRadius(-72);
    }
    
    @Override
    public final void addShadow(byte i, Canvas2D toolkit) {
        if (i <= 5)
            hasBlockFlags(-14, -63, 106);
        // This refresh pairs with removeShadow, which releases the animator's model for the same
        // toolkit.
        animator.refreshModel(true, toolkit);
        sceneRequests++;
    }
    
    @Override
    final void renderOverlay(boolean keepCache, Canvas2D toolkit) {
        setCachedCalls++;
        // Builds at the loc's x,z and passes keepCache through. A null model skips the render
        // entirely.
        RenderModel built
            = animator.buildModel(true, toolkit, x,
                                  false, z, 262144, keepCache);
        if (built != null) {
            // Shifting right by 9 divides by 512, turning world units into tiles; for example, x =
            // 1600 gives tile 3. The same tile is passed as both corners of the range.
            int tileX = x >> 9;
            int tileZ = z >> 9;
            Camera transform = toolkit.getCamera();
            // Unlike renderModels and buildModel, this places the camera at x,y,z without
            // drawOffsetX or drawOffsetZ.
            transform.GA(x, y, z);
            animator.renderModel(tileX, transform, toolkit, tileZ, 0,
                                 tileZ, tileX, false, built);
        }
    }
    
    @Override
    public final void removeShadow(byte i, Canvas2D toolkit) {
        if (i != 111)
            getRotation(93);
        animator.releaseModel(toolkit, 28393);
        updateRequests++;
    }
    
    AnimatedLoc(Canvas2D toolkit, LocType locType, int plane, int renderPlane,
                int x, int y, int z, boolean flipped,
                int extentX, int extentY, int extentZ, int rotation, int typeFlags,
                int animationId) {
        // The superclass gets a rotation scale that ShapeTextureOp derives from rotation and
        // typeFlags. The animator receives the raw values plus plane, render plane, position, flip
        // state and animation id.
        super(x, y, z, extentX, extentY, extentZ,
              (ShapeTextureOp.getRotationScale(29496, rotation, typeFlags)));
        animator = (new NpcAnimator
                    (toolkit, locType, rotation, typeFlags, plane,
                     renderPlane, x, z, flipped, animationId));
        // Only an interactive loc above water gets a pick result; both sides are evaluated.
        hasEffect = locType.interactType != 0 & !flipped;
    }
    
    @Override
    final boolean renderModels(int pointX, int check, Canvas2D toolkit, int pointY) {
        if (check != -8003)
            return true;
        intersectRequests++;
        // Picking builds the current frame's model with flags 131072 and no cache retention, then
        // asks the model whether pointX,pointY hits it. No model means no hit.
        RenderModel built
            = (animator.buildModel
               (true, toolkit, x, false, z, 131072, false));
        if (built == null)
            return false;
        Camera transform = toolkit.getCamera();
        // x - -drawOffsetX equals x + drawOffsetX, so the picking camera matches the position
        // buildModel draws at.
        transform.GA(x - -drawOffsetX, y,
                     drawOffsetZ + z);
        return built.intersects(pointX, pointY, transform, false);
    }
    
    @Override
    final RegionBounds getHitSplat(Canvas2D toolkit, byte i) {
        if (i >= -62)
            animator = null;
        shadowRequests++;
        return bounds;
    }
    
    @Override
    final VisibilityNode buildModel(int i, Canvas2D toolkit) {
        drawRequests++;
        // Builds with keepCache true. The render, the bone buffer and the bounds below all come
        // from this one model.
        RenderModel built
            = (animator.buildModel
               (true, toolkit, x, false, z, 2048, true));
        if (built == null)
            return null;
        Camera transform = toolkit.getCamera();
        transform.GA(x - -drawOffsetX, y,
                     z + drawOffsetZ);
        VisibilityNode effectNode = null;
        if (hasEffect)
            effectNode = PickResultPool.obtain(1, false);
        int tileX = x >> 9;
        int tileZ = z >> 9;
        animator.renderModel(tileX, transform, toolkit, tileZ, i, tileZ,
                             tileX, true, built);
        // With an active effect, the model is drawn through drawTextured using the effect's bone
        // buffer; otherwise the model renders itself. Both paths pass the pick segment when one
        // was obtained.
        if (animator.effect != null) {
            BoneSet bones
                = animator.effect.getBuffer();
            toolkit.drawTextured
                (built, bones, transform,
                 (effectNode == null ? null
                  : effectNode.segments[0]),
                 0);
        } else
            built.render
                (transform,
                 (effectNode == null ? null
                  : effectNode.segments[0]),
                 0);
        if (bounds == null)
            bounds = VisibilityFlags.createBounds(x, y, built,
                                               z, -108);
        else
            VisibilityFlags.updateBounds(z, false, y,
                                      x, bounds, built);
        return effectNode;
    }
    
    /**
     * Nulls both static tables; indexGroups and layerList stay null until something reassigns
     * them.
     */
    public static void clear(byte i) {
        indexGroups = null;
        layerList = null;
        if (i != -60)
            indexGroups = null;
    }
    
    /**
     * Colours resolve in order: secondaryColour if it is not -1. Otherwise, if textureId is not -1
     * and the overlay looked up for it is not hidden, the overlay's colour. Otherwise
     * primaryColour. For example, secondaryColour -1, textureId 7 and a visible overlay give the
     * overlay colour.
     */
    static final int resolveConfigValue(Canvas2D toolkit,
                                        boolean use_secondary_config,
                                        InterfaceLabel label) {
        if (use_secondary_config)
            resolveConfigValue(null, false, null);
        configValueCalls++;
        if (label.secondaryColour != -1)
            return label.secondaryColour;
        if (label.textureId != -1) {
            ColourOverlay overlay
                = toolkit.textureSource.getEntry(-26679,
                   !toolkit.supportsTexturing() ? label.secondaryId : label.textureId);
            if (!overlay.hidden)
                return overlay.colour;
        }
        return label.primaryColour;
    }
    
    @Override
    public final int getRotation(int i) {
        if (i != 15654)
            resolveConfigValue(null, false, null);
        typeFlagRequests++;
        return animator.shapeOffset;
    }
}
