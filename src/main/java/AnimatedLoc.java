/**
 * A loc whose id, rotation, type flags and model all come from its NpcAnimator.
 */
final class AnimatedLoc extends PositionedEntity implements Loc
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
    private Bounds bounds;
    private boolean hasEffect;
    static int[][] indexGroups = {{12, 12, 12, 12}, {12, 12, 12, 12, 12, 5}, {5, 5, 1, 1}, {5, 1, 1, 5},
            {5, 5, 5}, {5, 5, 5}, {12, 12, 12, 12, 12, 12}, {1, 12, 12, 12, 12, 12}, {1, 1, 7, 1},
            {8, 9, 9, 8, 8, 3, 1, 9}, {8, 8, 9, 8, 9, 9}, {10, 10, 11, 11, 11, 7, 3, 7}, {12, 12, 12, 12}};
    NpcAnimator animator;
    static int sceneRequests;
    static int setCachedCalls;
    static int shadowRequests;
    static int intersectRequests;
    static int unloadRequests;
    static int updateRequests;
    static int cachedRequests;
    
    @Override
    public final int getLocId(int i) {
        locIdRequests++;
        if (i != -18971)
            indexGroups = null;
        return animator.typeId;
    }
    
    @Override
    public final int getRotation(int i) {
        rotationRequests++;
        if (i != 12352)
            intersects(33, 66, null, -36);
        return animator.locShape;
    }
    
    static final boolean hasBlockFlags(int new_collision_type,
                                       int targetted_entity,
                                       int collision) {
        if (new_collision_type < 54)
            layerList = null;
        flagTestCalls++;
        // True when either bit 0x80 or 0x100 of collision is set. For example, 106 (0x6A) gives
        // false and 0x100 gives true.
        if ((collision & 0x180) == 0)
            return false;
        return true;
    }
    
    @Override
    public final boolean isCacheable(int i) {
        cachedRequests++;
        if (i != 29008)
            layerList = null;
        return animator.isAnimationEnabled((byte) -84);
    }
    
    @Override
    final int getHeight(int i) {
        if (i >= -117)
            return 114;
        heightRequests++;
        return animator.getMaxHeight((byte) -120);
    }
    
    @Override
    public final Model getModel(int i, int flags, Toolkit toolkit) {
        if (i != -585)
            layerList = null;
        modelRequests++;
        return animator.buildModel(true,
                                   toolkit, 0, false, 0, flags, false);
    }
    
    @Override
    public final void unload(int i) {
        unloadRequests++;
        if (i >= -4)
            getHeight(-72);
    }
    
    @Override
    public final void loadIntoScene(byte i, Toolkit toolkit) {
        if (i <= 5)
            hasBlockFlags(-14, -63, 106);
        animator.refreshModel(true, toolkit);
        sceneRequests++;
    }
    
    @Override
    final void refresh(boolean keepCache, Toolkit toolkit) {
        setCachedCalls++;
        // Builds with flags 262144 at the world position and skips rendering when nothing is
        // built.
        Model built
            = animator.buildModel(true, toolkit, x,
                                  false, z, 262144, keepCache);
        if (built != null) {
            // A shift of 9 divides by 512 to get the tile. For example, x=1536 is tile 3.
            int tileX = x >> 9;
            int tileZ = z >> 9;
            Transform transform = toolkit.getTransform();
            transform.GA(x, y, z);
            animator.renderModel(tileX, transform, toolkit, tileZ, 0,
                                 tileZ, tileX, false, built);
        }
    }
    
    @Override
    public final void updateInScene(byte i, Toolkit toolkit) {
        if (i != 111)
            getTypeFlags(93);
        animator.releaseModel(toolkit, 28393);
        updateRequests++;
    }
    
    AnimatedLoc(Toolkit toolkit, LocType locType, int plane, int renderPlane,
                int x, int y, int z, boolean flipped,
                int extentX, int extentY, int extentZ, int rotation, int typeFlags,
                int animationId) {
        super(x, y, z, extentX, extentY, extentZ,
              (LocMath.packAnimatedAttributes(typeFlags, rotation, false)));
        animator = (new NpcAnimator
                    (toolkit, locType, rotation, typeFlags, plane,
                     renderPlane, x, z, flipped, animationId));
        // Effects apply only to unflipped locs; both sides are evaluated.
        hasEffect = locType.effectType != 0 & !flipped;
    }
    
    @Override
    final boolean intersects(int pointX, int check, Toolkit toolkit, int pointY) {
        if (check != -8003)
            return true;
        intersectRequests++;
        Model built
            = (animator.buildModel
               (true, toolkit, x, false, z, 131072, false));
        if (built == null)
            return false;
        Transform transform = toolkit.getTransform();
        // Unlike StaticLoc.intersects, this hit test applies the draw offsets, matching draw.
        transform.GA(x - -drawOffsetX, y,
                     drawOffsetZ + z);
        return built.containsPoint(pointX, pointY, transform, false);
    }
    
    @Override
    final Bounds getBounds(Toolkit toolkit, byte i) {
        if (i >= -62)
            animator = null;
        shadowRequests++;
        return bounds;
    }
    
    @Override
    final EffectNode draw(int i, Toolkit toolkit) {
        drawRequests++;
        Model built
            = (animator.buildModel
               (true, toolkit, x, false, z, 2048, true));
        if (built == null)
            return null;
        Transform transform = toolkit.getTransform();
        transform.GA(x - -drawOffsetX, y,
                     z + drawOffsetZ);
        EffectNode effectNode = null;
        if (hasEffect)
            effectNode = ModelBuilder.createEffectNode(1, false);
        int tileX = x >> 9;
        int tileZ = z >> 9;
        animator.renderModel(tileX, transform, toolkit, tileZ, i, tileZ,
                             tileX, true, built);
        // With an animation the model is drawn skinned with its bones; otherwise it is rendered
        // plainly.
        if (animator.animation != null) {
            BoneSet bones
                = animator.animation.getBones();
            toolkit.drawSkinnedModel
                (built, bones, transform,
                 (effectNode == null ? null
                  : effectNode.effects[0]),
                 0);
        } else
            built.render
                (transform,
                 (effectNode == null ? null
                  : effectNode.effects[0]),
                 0);
        // Bounds are created on the first successful draw and updated in place afterwards.
        // getBounds returns null until then.
        if (bounds == null)
            bounds = SceneEntity.computeBounds(x, y, built,
                                               z, -108);
        else
            DerivedModel.updateBounds(z, false, y,
                                      x, bounds, built);
        return effectNode;
    }
    
    public static void clear(byte i) {
        // Drops both static tables; later use of indexGroups or layerList sees null.
        indexGroups = null;
        layerList = null;
        if (i != -60)
            indexGroups = null;
    }
    
    static final int resolveConfigValue(Toolkit toolkit,
                                        boolean use_secondary_config,
                                        InterfaceLabel label) {
        if (use_secondary_config)
            resolveConfigValue(null, false, null);
        configValueCalls++;
        // Precedence is secondaryColour, then the texture overlay colour when not hidden, then
        // primaryColour. High detail looks up textureId; otherwise it uses secondaryId.
        if (label.secondaryColour != -1)
            return label.secondaryColour;
        if (label.textureId != -1) {
            ColourOverlay overlay
                = toolkit.textureSource.get(-26679,
                   !toolkit.isHighDetail() ? label.secondaryId : label.textureId);
            if (!overlay.hidden)
                return overlay.colour;
        }
        return label.primaryColour;
    }
    
    @Override
    public final int getTypeFlags(int i) {
        if (i != 15654)
            resolveConfigValue(null, false, null);
        typeFlagRequests++;
        return animator.typeFlags;
    }
}
