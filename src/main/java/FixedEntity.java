/**
 * An abstract scene entity that refuses interaction: isInteractive reports false, resetInteraction
 * throws IllegalStateException when valid is false, and setFaceTarget never returns normally.
 * clearLoader drops the shared Js5 archive reference.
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
    final boolean isInteractive(int i) {
        isDynamicCalls++;
        if (i != 0)
            isInteractive(-85);
        return false;
    }
    
    @Override
    final void resetInteraction(boolean valid) {
        if (!valid) {
            assertCalls++;
            throw new IllegalStateException();
        }
    }
    
    @Override
    final void setFaceTarget(int i, int offsetX, VisibilityFlags other, int offsetY,
                         int offsetZ, boolean flag, Canvas2D toolkit) {
        // Any offsetY from -53 to 53 makes offsetY / 54 zero, so the division throws
        // ArithmeticException before the IllegalStateException below is reached.
        int ratio = 30 / (offsetY / 54);
        unsupportedCalls++;
        throw new IllegalStateException();
    }
    
    public FixedEntity() {
        /* empty */
    }
}
