/**
 * Stands in for another entity without a model. Id, rotation and type flags read 0, it is never
 * cacheable, and getModel, draw and intersects yield nothing. Only bounds come from the delegate.
 */
final class LocProxy extends PositionedEntity implements Loc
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
    PositionedEntity delegate;
    static int locIdCalls;
    static int heightCalls;
    static int typeFlagCalls;
    
    @Override
    public final boolean isCacheable(int i) {
        if (i != 29008)
            delegate = null;
        cachedCalls++;
        return false;
    }
    
    @Override
    public final int getLocId(int i) {
        locIdCalls++;
        if (i != -18971)
            stateMarker = 46;
        return 0;
    }
    
    @Override
    public final int getRotation(int i) {
        if (i != 12352)
            isCacheable(19);
        rotationCalls++;
        return 0;
    }
    
    @Override
    public final int getTypeFlags(int i) {
        if (i != 15654)
            stateMarker = -58;
        typeFlagCalls++;
        return 0;
    }
    
    @Override
    final int getHeight(int i) {
        heightCalls++;
        if (i >= -117)
            return 82;
        return 0;
    }
    
    @Override
    public final void unload(int i) {
        unloadCalls++;
        if (i > -4)
            delegate = null;
    }
    
    @Override
    public final void loadIntoScene(byte i, Toolkit toolkit) {
        if (i <= 5)
            getModel(-118, 18, null);
        sceneCalls++;
    }
    
    @Override
    final void refresh(boolean keepCache, Toolkit toolkit) {
        setCachedCalls++;
        if (!keepCache)
            draw(41, null);
    }
    
    @Override
    public final Model getModel(int i, int flags, Toolkit toolkit) {
        modelCalls++;
        if (i != -585)
            refresh(false, null);
        return null;
    }
    
    @Override
    public final void updateInScene(byte i, Toolkit toolkit) {
        if (i != 111)
            draw(74, null);
        updateCalls++;
    }
    
    LocProxy(int rotation, int typeFlags, int x, int y, int z,
             PositionedEntity target) {
        // Extents are all zero, so the proxy occupies no space of its own.
        super(x, y, z, 0, 0, 0, (ProxyMath
                                 .packProxyAttributes(rotation, typeFlags, 5)));
        delegate = target;
    }
    
    @Override
    final boolean intersects(int pointX, int check, Toolkit toolkit, int pointY) {
        if (check != -8003)
            refresh(true, null);
        intersectCalls++;
        return false;
    }
    
    @Override
    final Bounds getBounds(Toolkit toolkit, byte i) {
        shadowCalls++;
        if (i <= -62)
            return delegate.getBounds(toolkit, (byte) -117);
        stateMarker = 34;
        return delegate.getBounds(toolkit, (byte) -117);
    }
    
    @Override
    final EffectNode draw(int i, Toolkit toolkit) {
        drawCalls++;
        if (i != 0)
            getTypeFlags(24);
        return null;
    }
}
