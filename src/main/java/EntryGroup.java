/**
 * Lazily builds the GroupEntry array for one group of the frame archive. Callers poll loadEntries
 * until it returns true: it fetches the group's files once, waits until every base they name is
 * cached, then decodes. Decoding shares one EntryBase for each distinct base id. The three flag
 * queries read one entry and need a prior successful load.
 */
final class EntryGroup extends CacheableNode {
    static int isEntryVisibleCount;
    static int loadEntriesCount;
    GroupEntry[] entries;
    private int groupId;
    static int resetCachesCount;
    static int isEntryInteractiveCount;
    private byte[][] groupFiles;
    static int isEntryActiveCount;
    static int[] scratchBuffer = new int[1000];

    static final void resetCaches(int key) {
        resetCachesCount++;
        // Only key 24983 with unprepared tiles processes the main grid and any spare tiles; the
        // flag then makes later calls do nothing.
        if (key == 24983 && !TileState.prepared) {
            TileProcessor.process((byte) -109, TileGrid.tiles);
            if (CacheTrimmer.spareTiles != null) TileProcessor.process((byte) -37, CacheTrimmer.spareTiles);
            TileState.prepared = true;
        }
    }


    final boolean loadEntries(int i) {
        loadEntriesCount++;
        // Once entries exist, every later call returns at once.
        if (entries != null) return true;
        // Raw files are kept across polls, so a poll that fails on uncached bases does not fetch
        // them again.
        if (groupFiles == null) {
            if (!DisplayManager.frameArchive.isGroupReady(groupId, -9969)) return false;
            int[] fileIds = DisplayManager.frameArchive.getFileIds((byte) 23, groupId);
            groupFiles = new byte[fileIds.length][];
            for (int index = 0; fileIds.length > index; index++) {
                groupFiles[index] = DisplayManager.frameArchive.getFile(groupId, fileIds[index], 0);
            }
        }
        // every file names its base at offset 1; all bases must be cached before decoding
        boolean allCached = true;
        for (int index = 0; groupFiles.length > index; index++) {
            byte[] fileData = groupFiles[index];
            Packet stream = new Packet(fileData);
            stream.position = 1;
            int fileId = stream.readUShort((byte) -28);
            allCached &= DisplayManager.baseArchive.is_file_cached(-59, fileId);
        }
        int unused = 35 % ((i + 15) / 59);
        // Without decoding, groupFiles is kept for the next poll.
        if (!allCached) return false;
        LayerList list = new LayerList();
        int entryCount = DisplayManager.frameArchive.getFileCount(groupId, -127);
        entries = new GroupEntry[entryCount];
        int[] fileIds = DisplayManager.frameArchive.getFileIds((byte) 23, groupId);
        for (int index = 0; index < fileIds.length; index++) {
            byte[] data = groupFiles[index];
            Packet stream = new Packet(data);
            stream.position = 1;
            int id = stream.readUShort((byte) -42);
            EntryBase node = null;
            // reuse a base already loaded for an earlier entry
            for (EntryBase current = (EntryBase) list.first((byte) -25); current != null; current = (EntryBase) list.next(0)) {
                if (current.id == id) {
                    node = current;
                    break;
                }
            }
            if (node == null) {
                node = new EntryBase(id, DisplayManager.baseArchive.getFile(id, (byte) -53));
                list.addLast(node, (byte) 122);
            }
            // Each entry is stored at its file id rather than at its position in the id list.
            entries[fileIds[index]] = new GroupEntry(data, node);
        }
        // The raw bytes are no longer needed once entries holds the decoded data.
        groupFiles = null;
        return true;
    }

    final boolean isEntryVisible(int index, boolean reset) {
        if (reset) entries = null;
        isEntryVisibleCount++;
        return entries[index].visible;
    }


    final boolean isEntryInteractive(boolean keep, int index) {
        isEntryInteractiveCount++;
        if (!keep) groupFiles = null;
        return entries[index].interactive;
    }


    final boolean isEntryActive(int divisor, int index) {
        int unused = -17 % ((-35 - divisor) / 47);
        isEntryActiveCount++;
        return entries[index].active;
    }


    public static void releaseScratchBuffer(byte mode) {
        // A mode below 38 recurses once with 87; either way scratchBuffer ends up null.
        if (mode < 38) releaseScratchBuffer((byte) 87);
        scratchBuffer = null;
    }

    EntryGroup(int groupId) {
        this.groupId = groupId;
    }
}
