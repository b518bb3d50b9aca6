/**
 * A cache node carrying two ints, with static helpers that lazily fill the shared sine and cosine
 * tables on Camera and RotationTables and test a flag mask, while counters record how often those
 * helpers run.
 */
final class IntPairNode extends CacheNode
{
    int secondaryValue;
    int primaryValue;
    static int[] scratchValues;
    static int initCallCount;
    static int checkCallCount;
    
    IntPairNode(final int primaryValue, final int secondaryValue) {
        this.secondaryValue = secondaryValue;
        this.primaryValue = primaryValue;
    }
    
    // 256-step sine and cosine tables scaled by 4096
    static final void initTrigTables(final int guard) {
        // Both tables are rebuilt if either is missing; once both exist, later calls only bump the
        // counter.
        if (Camera.sines == null || RotationTables.cosines == null) {
            RotationTables.cosines = new int[256];
            Camera.sines = new int[256];
            for (int i = 0; i < 256; ++i) {
                // Dividing by 255 puts index 255 on a full turn, so entries 0 and 255 both hold
                // sine 0 and cosine 4096; index 64 is about 1.577 radians and truncates to sine
                // 4095.
                final double angle = i / 255.0 * 6.283185307179586;
                Camera.sines[i] = (int)(4096.0 * Math.sin(angle));
                RotationTables.cosines[i] = (int)(Math.cos(angle) * 4096.0);
            }
        }
        ++IntPairNode.initCallCount;
        if (guard < 121) {
            IntPairNode.scratchValues = null;
        }
    }

    public static void releaseScratch(final int guard)
    {
        if ( guard != 641 )
            initTrigTables(-117);
        IntPairNode.scratchValues = null;
    }
    
    static final boolean isFlagSet(final int guard, final int flags, final int ignored) {
        ++IntPairNode.checkCallCount;
        if (guard > -57) {
            isFlagSet(55, -116, -108);
        }
        // True when flags has bit 0x02 or 0x20 set.
        if ((flags & 0x22) == 0x0) {
            return false;
        }
        return true;
    }
    
    static {
        IntPairNode.scratchValues = new int[8];
    }
}
