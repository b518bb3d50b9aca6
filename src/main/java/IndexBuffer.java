/**
 * An index buffer bound on target 34963, GL_ELEMENT_ARRAY_BUFFER, with its index count kept beside
 * it. Binds go through context.bindIndexBuffer. uploadIndices rewrites the contents through
 * update, and allocate sets up staging memory of 2 bytes per index for lock and unlock. The class
 * also holds static helpers: releaseAll resets shared resizers, and flushAudioRequest starts a
 * pending track.
 */
final class IndexBuffer extends BufferObject implements IndexStorage {
    static int releaseCounter;
    static int flushCounter = 0;
    static int indexCounter;
    static int countCounter;
    private int indexCount;
    static int idCounter;
    static int uploadCounter;
    static int bindCounter;
    static int audioCounter;
    static int audioState = 0;

    /**
     * Always returns 0. Any key other than 20055 also attempts the audio request.
     */
    @Override
    public final long getIndexAddress(int key) {
        indexCounter++;
        if (key != 20055)
            flushAudioRequest(64);
        return 0L;
    }

    @Override
    final void bind(boolean force) {
        context.bindIndexBuffer(this, force);
        bindCounter++;
    }

    /**
     * Resets five shared resizers. A level of 124 or less also sets flushCounter to -22.
     */
    static final void releaseAll(int level) {
        ArrayAllocator.resizer.reset(1);
        if (level <= 124)
            flushCounter = -22;
        releaseCounter++;
        CacheGroupA.resizer.reset(1);
        ObjTypeRenderer.resizer.reset(1);
        DummyInputStream.resizer.reset(1);
        CacheGroupB.resizer.reset(1);
    }

    @Override
    public final int getIndexBufferId(int i) {
        if (i != -5602)
            uploadIndices(-19, null, -24, -119);
        idCounter++;
        return bufferId;
    }

    /**
     * Acts only while audioState is 2. The track and the request are built on first need and kept,
     * so a false result from load or prepare lets a later call retry with what is cached. Success
     * starts playback and clears the request, the archive and the track, setting the state back to
     * 0. An exception aborts the player and resets the same fields.
     */
    static final boolean flushAudioRequest(int seed) {
        audioCounter++;
        try {
            int probe = -51 % ((seed + 77) / 40);
            if (audioState != 2)
                return false;
            if (TrackQueue.track == null) {
                TrackQueue.track = Track.load(TrackSource.archive, GroupIdHolder.unusedCounterB, CallTracker.callCount);
                if (TrackQueue.track == null)
                    return false;
            }
            if (ActionFlags.pendingRequest == null)
                ActionFlags.pendingRequest = new AudioRequest(Archive4Holder.archive4, Archive14Holder.archive14);
            if (!SizeTables.audioPlayer.prepare(RtInterfaceRenderer.archive15, ActionFlags.pendingRequest, (byte) 75, 22050, TrackQueue.track))
                return false;
            SizeTables.audioPlayer.clear(-110);
            SizeTables.audioPlayer.setLevel(VolumeSettings.level, -1);
            SizeTables.audioPlayer.start(TrackQueue.track, PlaybackFlags.enabled, (byte) 126);
            ActionFlags.pendingRequest = null;
            audioState = 0;
            TrackSource.archive = null;
            TrackQueue.track = null;
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            SizeTables.audioPlayer.abort(-22443);
            ActionFlags.pendingRequest = null;
            TrackSource.archive = null;
            TrackQueue.track = null;
            audioState = 0;
            return false;
        }
    }

    @Override
    public final void uploadIndices(int length, byte[] data, int marker, int count) {
        uploadCounter++;
        // Passing 35040 keeps the shared scratchIndices.
        update(35040, data, length);
        indexCount = count;
        if (marker != -1842)
            audioState = -65;
    }

    IndexBuffer(OpenGlToolkit context, int count, byte[] data, int size, boolean streamed) {
        super(context, 34963, data, size, streamed);
        indexCount = count;
    }

    @Override
    public final int getIndexCount(int i) {
        countCounter++;
        int divisorCheck = -44 % ((i - 73) / 33);
        return indexCount;
    }

    /**
     * Prepares room for count 16-bit indices, which lock hands out to be filled and unlock
     * uploads into the GL buffer.
     */
    final void allocate(int count, byte check) {
        // Each index takes 2 bytes, so 300 indices stage 600 bytes.
        staging = new jaclib.memory.heap.NativeHeap(2 * count).method120(2 * count, true);
        indexCount = count;
    }
}
