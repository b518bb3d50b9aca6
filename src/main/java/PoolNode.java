/**
 * Recycles nodes onto a free list headed by ParticleList.poolNode, capped at 500 by
 * PoolStats.unusedCount2. Static helpers copy part of a float array and apply a pending layer
 * request.
 */
final class PoolNode {

    /**
     * Link in the singly linked free list headed by ParticleList.poolNode.
     */
    SceneEntity owner;
    int resetIndex;
    PoolNode next;

    static int copyCalls;
    static int recycleCalls;
    static int requestCalls;

    static final float[] copyFloatRange(float[] src, int offset, int length) {
        copyCalls++;
        // Example: offset 2 and length 3 return a new array holding src[2], src[3] and src[4].
        float[] dst = new float[length];
        ArrayCopier.copy(src, offset, dst, 0, length);
        return dst;
    }

    static final void setPendingRequest(int tileX, boolean tileZ, int fixedMode, int currentLayer, int requestedLayer) {
        if (ActiveToolkit.currentSlot != 0) {
            CacheNode.lastIndex = ActiveToolkit.currentSlot;
            MidiVoiceMixer.reloadAssets(0, currentLayer - 46006);
        } else {
            GameStateReset.resetGameState(64, false);
        }
        // Only currentLayer 17143 applies the request; the slot branch above runs for any value,
        // passing currentLayer - 46006, which is -28863 for 17143.
        if (currentLayer == 17143) {
            PoolNode.requestCalls++;
            LayerList.currentLayer = requestedLayer;
            ColorPalette.enabled = tileZ;
            PendingSettings.pendingValue = fixedMode;
            ClipBounds.setBounds(tileX);
        }
    }

    // Returns this node to the shared free list while fewer than 500 are pooled.
    final void recycle(int i) {
        PoolNode.recycleCalls++;
        if (PoolStats.unusedCount2 < 500) {
            owner = null;
            if (i >= -66)
                next = null;
            // Pushes onto the head: next takes the old head before the head points here.
            next = ParticleList.poolNode;
            resetIndex = 0;
            PoolStats.unusedCount2++;
            ParticleList.poolNode = this;
        }
    }
}
