/**
 * Node with per-script slot and name storage, plus static helpers. One looks up a friend name. A
 * recursive handler processes one queued interface event and then every queued event for the same
 * widget. A third reads a location record.
 */
final class ScriptNode extends CacheableNode {
    int flags;
    static int handleEventCount = 0;
    static int pendingCode;
    static int readRecordCount = 0;
    static int findNameCount = 0;
    int[] slotValues;
    TextBuffer textBuffer;
    int[] slotIds;
    String[] names;
    static client client;
    static TextureProvider textureStore;
    int slotIndex;
    int maxEntries;
    int slotCount;
    static int pendingDelay = -1;
    String name;
    HashTable[] hashTables;

    /**
     * Case-insensitive linear search over the first NameTableState.friendCount friend names. A null
     * name or no match gives -1.
     */
    static final int findNameIndex(String name, int mode) {
        findNameCount++;
        if (name == null) return -1;
        // Any mode other than -17884 returns 79 without searching.
        if (mode != -17884) return 79;
        for (int index = 0; NameTableState.friendCount > index; index++) {
            if (name.equalsIgnoreCase(CharMapTypeList.nameCache[index])) return index;
        }
        return -1;
    }

    public static void resetSharedState(byte mode) {
        client = null;
        if (mode != -84) pendingCode = 72;
        textureStore = null;
    }


    static final void processQueuedEvent(boolean flag, int code, boolean resetSlotFlag, ColorTagCache event) {
        handleEventCount++;
        int widgetId = event.widgetId;
        int key = (int) event.value;
        // Unlinking first means the scan of the node table below cannot process this event again.
        event.unlink(1);
        if (resetSlotFlag) StateHelper.resetSlot(widgetId, -18954);
        // Only codes of -100 or below do more; higher codes stop after the unlink and the optional
        // slot reset.
        if (code <= -100) {
            InterfaceUnloader.unload((byte) 126, widgetId);
            RtInterface rtInterface = ClientUtil.getInterface(key, 122);
            if (rtInterface != null) ComponentRedraw.markDirty(rtInterface, 115);
            LoginScreenId.refresh(true);
            if (!flag && RefreshCounter.emptyIndex != -1) ActionSender.processInterfaceSlot(RefreshCounter.emptyIndex, 1, (byte) 90);
            HashTableIterator iterator = new HashTableIterator(ConfigSource.nodeTable);
            for (ColorTagCache node = (ColorTagCache) iterator.resetIterator((byte) 104); node != null; node = (ColorTagCache) iterator.nextNode((byte) -89)) {
                // the table changed during recursion; restart from the beginning
                if (!node.isLinked(1)) {
                    node = (ColorTagCache) iterator.resetIterator((byte) 124);
                    if (node == null) return;
                }
                if (node.lastKey == 3) {
                    int entryKey = (int) node.value;
                    // The key's upper 16 bits hold the widget id, so key 0x00050003 matches widget
                    // 5. Nested events are handled with code -119, which passes the -100 check,
                    // and with a slot reset.
                    if (entryKey >>> 16 == widgetId) processQueuedEvent(flag, -119, true, node);
                }
            }
            return;
        }
    }


    static final AudioSetup readLocationRecord(Packet stream, byte mode) {
        readRecordCount++;
        if (mode >= -32) pendingDelay = 44;
        int id = stream.readUShort((byte) -18);
        // Each of the two unsigned bytes indexes a table of allowed values; the offsets follow as
        // two signed shorts.
        AlignmentMode alignmentMode = GlTexture1D.getAllowedModes((byte) -11)[stream.readUByte(87)];
        Alignment alignment = ModelSpecTable.getSpecs((byte) -26)[stream.readUByte(-64)];
        int offsetX = stream.readShort(4);
        int offsetY = stream.readShort(4);
        return new AudioSetup(id, alignmentMode, alignment, offsetX, offsetY);
    }

    public ScriptNode() {}
}
