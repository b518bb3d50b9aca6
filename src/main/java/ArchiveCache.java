/**
 * Loads definition entries by id from file group 36 of an archive and memoizes them, keeping a
 * second cache that removal, clearing, trimming and resizing handle alongside the first. Each
 * cache is locked on itself, one lock at a time. Static helpers interpolate an actor's position
 * during a move and pick a level-of-detail scale, and static counters tally calls.
 */
final class ArchiveCache {

    private ResizeHelper entryCache;
    private Js5 archive;
    Js5 fallbackArchive;
    ResizeHelper boundsCache;
    static int[] scratch;
    static int resizeCalls;
    static int clearCalls;
    static int loadCalls;
    static int trimCalls;
    static int removeCalls;
    static int boundsCalls;
    static int lodCalls;

    /**
     * Interpolates an actor's position for the current timer tick and turns it to face its move
     * direction. Example: start cycle 100, end cycle 110, timer 104, start tile X 3, end tile X 4
     * and size 1 give startX 1792 and endX 2304. The bound X is then (1792*6 + 2304*4)/10 = 1996
     * after integer division.
     */
    static final void updateBounds(byte i, Actor entity) {
        ArchiveCache.boundsCalls++;
        boolean flag = false;
        // Interpolation runs when the move ends this tick, when the animation id is -1 or when the
        // animation is delayed. Otherwise it runs only if the definition forces it or the current
        // frame's entry is below the next cycle.
        if (entity.moveEndCycle != Timer.timer && ~entity.animationId != 0 && entity.animationDelay == 0) {
            LocationDefinition definition = DefinitionHolder.locationDefinitions.loadEntry(entity.animationId, i ^ 0xffff846b);
            if (definition.forceUpdate || definition.modelTypes[entity.animationFrame] < entity.animationFrameCycle + 1) {
                flag = true;
            }
        } else {
            flag = true;
        }
        if (flag) {
            // Interpolate the position between the movement's start and end points.
            int duration = entity.moveEndCycle + -entity.moveStartCycle;
            int elapsed = -entity.moveStartCycle + Timer.timer;
            int startX = entity.moveStartX * 512 + 256 * entity.getSize((byte) -123);
            int startZ = 512 * entity.moveStartZ + 256 * entity.getSize((byte) -121);
            int endX = 512 * entity.moveEndX + 256 * entity.getSize((byte) -123);
            int endZ = 512 * entity.moveEndZ + entity.getSize((byte) -120) * 256;
            entity.bound_extents_z = ((-elapsed + duration) * startZ - -(elapsed * endZ)) / duration;
            entity.bound_extents_x = (startX * (-elapsed + duration) - -(elapsed * endX)) / duration;
        }
        // Directions 0 to 3 map to facings 8192, 12288, 0 and 4096; any other direction leaves the
        // facing unchanged.
        entity.stepCounter = 0;
        if (entity.moveDirection == 0)
            entity.setFacing(-98, 8192, false);
        if (entity.moveDirection == 1)
            entity.setFacing(-128, 12288, false);
        if (entity.moveDirection == 2)
            entity.setFacing(-127, 0, false);
        if (entity.moveDirection == 3)
            entity.setFacing(-104, 4096, false);
        if (i != -69)
            setLodScale(-30, 116);
    }

    final void removeEntry(byte salt, int id) {
        synchronized (entryCache) {
            if (salt != -9)
                fallbackArchive = null;
            entryCache.evictExpired(id, (byte) 92);
        }
        ArchiveCache.removeCalls++;
        synchronized (boundsCache) {
            boundsCache.evictExpired(id, (byte) 81);
        }
    }

    /**
     * Both caches are replaced by new empty ones, so every cached entry is lost.
     */
    final void resizeCaches(int i, int entryCapacity, int boundsCapacity) {
        if (i != 75)
            getEntry((byte) 22, 53);
        ArchiveCache.resizeCalls++;
        entryCache = new ResizeHelper(entryCapacity);
        boundsCache = new ResizeHelper(boundsCapacity);
    }

    /**
     * The divisor (-47 - i) / 57 is zero for i from -103 to 9, so those values throw
     * ArithmeticException after cachedIds is cleared but before scratch is.
     */
    public static void clearStatics(byte i) {
        ArchiveCache.cachedIds = null;
        int j = 118 / ((-47 - i) / 57);
        ArchiveCache.scratch = null;
    }

    /**
     * Maps 37, 50, 75, 100 and 200 to scales 3, 4, 6, 8 and 16; other values keep the current
     * scale.
     */
    static final void setLodScale(int i, int guard) {
        TrigTables.lodIndex = -1;
        if (i == 37)
            ClipBounds.lodScale = 3.0F;
        else if (i != 50) {
            if (i == 75)
                ClipBounds.lodScale = 6.0F;
            else if (i != 100) {
                if (i == 200)
                    ClipBounds.lodScale = 16.0F;
            } else
                ClipBounds.lodScale = 8.0F;
        } else
            ClipBounds.lodScale = 4.0F;
        if (guard != -16651)
            ArchiveCache.cachedIds = null;
        ArchiveCache.lodCalls++;
        TrigTables.lodIndex = -1;
    }

    final void clearCaches(int i) {
        ArchiveCache.clearCalls++;
        synchronized (entryCache) {
            entryCache.clear(-31085);
            if (i <= 104)
                archive = null;
        }
        synchronized (boundsCache) {
            boundsCache.clear(-31085);
        }
    }

    final void trimCaches(int i) {
        synchronized (entryCache) {
            entryCache.reset(1);
        }
        ArchiveCache.trimCalls++;
        synchronized (boundsCache) {
            boundsCache.reset(1);
            if (i != 37)
                boundsCache = null;
        }
    }

    /**
     * Lookup and insertion are separate locked sections with the archive read between them, so
     * concurrent misses on one id can each build an entry.
     */
    final DefinitionEntry getEntry(byte i, int id) {
        loadCalls++;
        DefinitionEntry entry;
        synchronized (entryCache) {
            entry = (DefinitionEntry) entryCache.get((byte) -100, id);
        }
        if (entry != null)
            return entry;
        if (i <= 116)
            boundsCache = null;
        byte data[];
        synchronized (archive) {
            data = archive.getFile(36, id, 0);
        }
        entry = new DefinitionEntry();
        entry.owner = this;
        entry.id = id;
        // A missing file still yields an entry with owner and id set, which is finished and cached
        // like any other.
        if (data != null)
            entry.decode(true, new Packet(data));
        entry.finish((byte) 127);
        synchronized (entryCache) {
            entryCache.put(entry, id, (byte) -102);
        }
        return entry;
    }

    /**
     * Starts with capacities 128 and 64 and prefetches group 36, the same group getEntry reads.
     */
    ArchiveCache(ClientContext ignored, int ignored1, Js5 entryArchive, Js5 fallbackArchive) {
        entryCache = new ResizeHelper(128);
        boundsCache = new ResizeHelper(64);
        this.fallbackArchive = fallbackArchive;
        archive = entryArchive;
        this.archive.prefetch(36, -115);
    }

    static int[] cachedIds;

    static {
        ArchiveCache.scratch = new int[32];
    }

    static int[] tileTextures;
}
