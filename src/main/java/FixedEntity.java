/**
 * Base for entities that never move: isDynamic is always false and merging is not supported.
 */
abstract class FixedEntity extends SceneEntity
{
    int pendingCount;
    int pendingMax;
    int pendingTotal;
    static int unsupportedCalls;
    static int isDynamicCalls;
    static int assertCalls;
    boolean loaded;
    static int resetMarker = 0;
    static Js5 archive;
    
    public static void clearLoader(int i) {
        archive = null;
        if (i <= 96)
            resetMarker = 73;
    }
    
    @Override
    final boolean isDynamic(int i) {
        isDynamicCalls++;
        if (i != 0)
            isDynamic(-85);
        return false;
    }
    
    @Override
    final void assertState(boolean valid) {
        // A false argument counts the failure and throws IllegalStateException.
        if (!valid) {
            assertCalls++;
            throw new IllegalStateException();
        }
    }
    
    @Override
    final void mergeWith(int i, int offsetX, SceneEntity other, int offsetY,
                         int offsetZ, boolean flag, Toolkit toolkit) {
        int ratio = 30 / (offsetY / 54);
        unsupportedCalls++;
        // Every call that reaches this point ends in IllegalStateException.
        throw new IllegalStateException();
    }
    
    public FixedEntity() {
        /* empty */
    }
}
