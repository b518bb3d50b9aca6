final class LocProxy extends PositionedEntity implements Interface22
{
    static int setCachedCalls;
    static int stateMarker = 0;
    static int unloadCalls;
    static int cachedCalls;
    static int sceneCalls;
    static int modelCalls;
    static int drawCalls;
    static int rotationCalls;
    static int updateCalls;
    static int intersectCalls;
    static int shadowCalls;
    /**
     * The entity whose bounds getHitSplat returns. Set by the constructor, it must be non-null
     * whenever getHitSplat runs.
     */
    PositionedEntity delegate;
    static int locIdCalls;
    static int heightCalls;
    static int typeFlagCalls;
    
    @Override
    public final boolean hasShadow(int i) {
        if (i != 29008)
            delegate = null;
        cachedCalls++;
        return false;
    }
    
    @Override
    public final int getTypeId(int i) {
        locIdCalls++;
        if (i != -18971)
            stateMarker = 46;
        return 0;
    }
    
    @Override
    public final int getShape(int i) {
        if (i != 12352)
            hasShadow(19);
        rotationCalls++;
        return 0;
    }
    
    @Override
    public final int getRotation(int i) {
        if (i != 15654)
            stateMarker = -58;
        typeFlagCalls++;
        return 0;
    }
    
    @Override
    final int getBoundRadius(int i) {
        heightCalls++;
        if (i >= -117)
            return 82;
        // Below -117, the radius is 0, matching the proxy's empty model.
        return 0;
    }
    
    @Override
    public final void unload(int i) {
        unloadCalls++;
        if (i > -4)
            delegate = null;
    }
    
    @Override
    public final void addShadow(byte i, Canvas2D toolkit) {
        if (i <= 5)
            getModel(-118, 18, null);
        sceneCalls++;
    }
    
    @Override
    final void renderOverlay(boolean keepCache, Canvas2D toolkit) {
        setCachedCalls++;
        if (!keepCache)
            buildModel(41, null);
    }
    
    @Override
    public final RenderModel getModel(int i, int flags, Canvas2D toolkit) {
        modelCalls++;
        if (i != -585)
            renderOverlay(false, null);
        return null;
    }
    
    @Override
    public final void removeShadow(byte i, Canvas2D toolkit) {
        if (i != 111)
            buildModel(74, null);
        updateCalls++;
    }
    
    LocProxy(int rotation, int typeFlags, int x, int y, int z,
             PositionedEntity target) {
        // Uses the same rotation scale as the real locs, but all three extents are 0.
        super(x, y, z, 0, 0, 0, (ShapeTextureOp
                                 .getRotationScale(29496, rotation, typeFlags)));
        delegate = target;
    }
    
    @Override
    final boolean renderModels(int pointX, int check, Canvas2D toolkit, int pointY) {
        if (check != -8003)
            renderOverlay(true, null);
        intersectCalls++;
        return false;
    }
    
    @Override
    final RegionBounds getHitSplat(Canvas2D toolkit, byte i) {
        shadowCalls++;
        // Both branches forward with the same argument, so the returned bounds always come from
        // the delegate.
        if (i <= -62)
            return delegate.getHitSplat(toolkit, (byte) -117);
        stateMarker = 34;
        return delegate.getHitSplat(toolkit, (byte) -117);
    }
    
    @Override
    final VisibilityNode buildModel(int i, Canvas2D toolkit) {
        drawCalls++;
        if (i != 0)
            getRotation(24);
        // No model is drawn and no pick node is obtained, so the scene receives null.
        return null;
    }
}
