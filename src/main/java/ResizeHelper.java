/*
 * Mainly a size-bounded object cache: a HashTable maps long keys to ReferenceNodes, effectState
 * links the same nodes for eviction, and freeBytes tracks uncharged capacity. storeObject charges
 * a size and evicts from the front of effectState until the charge fits. get and the table walks
 * drop nodes whose value is gone, crediting their size back. evictExpired ages nodes and swaps old
 * ones for copies made by CopierHolder.copier. Static helpers alongside lay out the game canvas,
 * connect to a server or open its page, and parse a PixelOperation from a packet.
 */
import java.awt.Image;
import java.net.URL;

final class ResizeHelper {
    static int parseCalls;
    static int clearCalls;
    static int firstCalls;
    static int removeCalls;
    static int openCalls;
    static int unloadedCountCalls;
    /**
     * Starts at capacity, drops by each stored size, and rises by a node's cacheKey whenever a
     * node is unlinked.
     */
    private int freeBytes;
    /**
     * Set to null by clearStaticState and, as a side effect, by several methods when their mode or
     * flag argument is off its expected value.
     */
    static Js5 fonts_js5;
    static int getCalls;
    static int layoutCalls;
    /**
     * Every node here is also linked in effectState, so each removal unlinks both links.
     */
    private HashTable hashTable;
    static int flushCalls;
    static Image image;
    static int lookupCalls;
    static int putCalls;
    static int lastCalls;
    static int storeCalls;
    static int sizeCalls;
    static int availableCalls;
    /**
     * Walked front to back by clear, evictExpired and countUnloaded; storeObject evicts from its
     * front.
     */
    private EffectState effectState = new EffectState();
    static int resetCalls;
    /**
     * Upper bound on any single stored size; reset restores freeBytes to this value.
     */
    private int capacity;

    final int getCapacity(int code) {
        // Any code but 40000 returns -38 without reading capacity or counting the call.
        if (code != 40000) {
            return -38;
        }
        sizeCalls++;
        return capacity;
    }

    private final void removeNode(long key, int flag) {
        // Only flag 0 acts, and evictNode ignores a null lookup, so removing an absent key only
        // counts the calls.
        if (flag == 0) {
            getCalls++;
            ReferenceNode entry = (ReferenceNode) hashTable.get(-17305, key);
            evictNode((byte) 123, entry);
        }
    }

    final void put(Object value, long key, byte tag) {
        // Any tag but -102 first runs countUnloaded, whose count is discarded; -127 is not above
        // -83 there, so fonts_js5 is kept.
        if (tag != -102) {
            countUnloaded(-127);
        }

        putCalls++;
        // Each put is charged a size of 1, so capacity here acts as a count of entries.
        storeObject((byte) 28, 1, key, value);
    }

    /**
     * A hit re-adds the node to effectState with age zeroed, which restarts its age for
     * evictExpired.
     */
    final Object get(byte mode, long key) {
        lookupCalls++;

        // A miss returns null with no other change.
        ReferenceNode entry = (ReferenceNode) hashTable.get(-17305, key);
        if (entry == null) {
            return null;
        } else {
            Object value = entry.getValue((byte) 118);
            // Any mode above -86 also clears fonts_js5.
            if (mode > -86) {
                fonts_js5 = null;
            }
            // A node whose value is gone is unlinked from both structures and its size credited;
            // the caller sees a miss.
            if (value == null) {
                entry.unlink(1);
                entry.unlinkSecondary((byte) -119);
                freeBytes += entry.cacheKey;
                return null;
            }
            // Such a node is replaced by a HardReferenceNode with the same value and size, so
            // freeBytes stays unchanged.
            if (entry.isReferenceValid((byte) -28)) {
                HardReferenceNode wrapper = new HardReferenceNode(value, entry.cacheKey);
                // entry.value is passed as the key, so the wrapper replaces the old node under the
                // same key.
                hashTable.put(entry.value, 1, wrapper);
                effectState.add(-31531, wrapper);
                wrapper.age = 0L;
                // The old node is unlinked only after its key and size were read for the wrapper.
                entry.unlink(1);
                entry.unlinkSecondary((byte) -119);
            } else {
                // Other nodes are re-added to effectState as they are, with their age restarted.
                effectState.add(-31531, entry);
                entry.age = 0L;
            }
            return value;
        }
    }

    final void clear(int flag) {
        // Any flag but -31085 also clears fonts_js5.
        if (flag != -31085) {
            fonts_js5 = null;
        }

        for (ReferenceNode entry = (ReferenceNode) effectState.first(255);
                entry != null; entry = (ReferenceNode) effectState.next(-30295)) {
            // Only nodes for which isReferenceValid is true are dropped and credited; all others
            // stay cached.
            if (entry.isReferenceValid((byte) -28)) {
                entry.unlink(1);
                entry.unlinkSecondary((byte) -119);
                freeBytes += entry.cacheKey;
            }
        }

        clearCalls++;
    }

    final int getFreeBytes(int code) {
        if (code != -8662) {
            firstCachedObject(34);
        }

        availableCalls++;
        return freeBytes;
    }

    final void evictExpired(int maxAge, byte mode) {
        // Nothing happens unless mode is above 80 and a copier is installed.
        if (mode > 80) {
            flushCalls++;
            if (CopierHolder.copier != null) {
                for (ReferenceNode entry = (ReferenceNode) effectState.first(255);
                        entry != null; entry = (ReferenceNode) effectState.next(-30295)) {
                    if (entry.isReferenceValid((byte) -28)) {
                        // Cleared values are dropped here, crediting freeBytes by their size.
                        if (entry.getValue((byte) 88) == null) {
                            entry.unlink(1);
                            entry.unlinkSecondary((byte) -119);
                            freeBytes += entry.cacheKey;
                        }
                    } else {
                        // entries idle longer than maxAge are swapped for a copy from the copier
                        long age = entry.age += 1L;
                        // Age is 0 after a store or hit and rises by one per pass; with maxAge 5,
                        // the sixth pass makes it 6 and triggers the swap.
                        if (age > maxAge) {
                            ReferenceNode copy = (CopierHolder.copier.copyFor(118, entry));
                            // The copy takes the key and is linked through EntryLinker.linkAfter
                            // before the old node is unlinked, so the key stays present; freeBytes
                            // is not changed by the swap.
                            hashTable.put(entry.value, 1, copy);
                            EntryLinker.linkAfter(5, copy, entry);
                            entry.unlink(1);
                            entry.unlinkSecondary((byte) -119);
                        }
                    }
                }
            }
        }
    }

    final Object firstCachedObject(int slot) {
        if (slot != 1) {
            hashTable = null;
        }

        firstCalls++;
        // Returns the first live value in table order, discarding and crediting each dead node met
        // before it.
        ReferenceNode entry = (ReferenceNode) hashTable.first(false);
        while (entry != null) {
            Object value = entry.getValue((byte) 109);
            if (value != null) {
                return value;
            }
            ReferenceNode previous = entry;
            // The next node is fetched before the current one is unlinked, so the walk never steps
            // from a removed node.
            entry = (ReferenceNode) hashTable.next(-19704);
            previous.unlink(slot);
            previous.unlinkSecondary((byte) -119);
            freeBytes += previous.cacheKey;
        }
        return null;
    }

    public static void clearStaticState(byte flag) {
        image = null;
        fonts_js5 = null;
        if (flag != -101) {
            fonts_js5 = null;
        }
    }

    final int countUnloaded(int flag) {
        unloadedCountCalls++;
        int count = 0;
        // Any flag above -83 also clears fonts_js5.
        if (flag > -83) {
            fonts_js5 = null;
        }

        for (ReferenceNode entry = (ReferenceNode) effectState.first(255);
                entry != null; entry = (ReferenceNode) effectState.next(-30295)) {
            // Counts the nodes for which isReferenceValid is false, which are the nodes clear
            // would keep.
            if (!entry.isReferenceValid((byte) -28)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Lays the canvas out in a resizable window whose drawable area is
     * WindowWidthHolder.canvasWidth by RtInterfaceRenderer.windowHeight: sets the canvas size
     * (ViewportSize.width by FileOnDisk.canvasHeight) and place. Mode 2 caps the canvas at 800 by
     * 600 and mode 1 at 1024 by 768; any other mode gives it the whole area. Missing preferences
     * count as mode 0. The canvas is centred across, and y is always 0.
     */
    static final void computeViewportLayout(byte flags) {
        // Any flags value but -10 also clears the static image.
        if (flags != -10) {
            image = null;
        }

        layoutCalls++;
        int mode = 0;
        if (GameSettings.preferences != null) {
            // The mode comes from the stored preferences for ActiveToolkit.currentSlot.
            mode = GameSettings.preferences.getLayoutMode(true, ActiveToolkit.currentSlot);
        }
        if (mode != 2) {
            if (mode == 1) {
                int width = WindowWidthHolder.canvasWidth <= 1024 ? WindowWidthHolder.canvasWidth : 1024;
                // A 1280-wide window gives width 1024 and offset (1280 - 1024) / 2 = 128.
                ViewportOffset.unusedFlagB = (WindowWidthHolder.canvasWidth + -width) / 2;
                ViewportSize.width = width;
                // A 900-high window is capped to 768; a 700-high one keeps 700.
                int height = RtInterfaceRenderer.windowHeight > 768 ? 768 : RtInterfaceRenderer.windowHeight;
                ViewportPosition.y = 0;
                FileOnDisk.canvasHeight = height;
            } else {
                FileOnDisk.canvasHeight = RtInterfaceRenderer.windowHeight;
                ViewportPosition.y = 0;
                ViewportSize.width = WindowWidthHolder.canvasWidth;
                ViewportOffset.unusedFlagB = 0;
            }
        } else {
            int width = WindowWidthHolder.canvasWidth <= 800 ? WindowWidthHolder.canvasWidth : 800;
            int height = RtInterfaceRenderer.windowHeight <= 600 ? RtInterfaceRenderer.windowHeight : 600;
            ViewportSize.width = width;
            // A 1280-wide window gives width 800 and offset 240; a window 800 or narrower gives
            // offset 0.
            ViewportOffset.unusedFlagB = (WindowWidthHolder.canvasWidth + -width) / 2;
            FileOnDisk.canvasHeight = height;
            ViewportPosition.y = 0;
        }
    }

    /**
     * Uses capacity both as the size budget and as the limit on hash buckets.
     */
    ResizeHelper(int capacity) {
        this(capacity, capacity);
    }

    static final boolean launchUrl(byte flag, int id, String host) {
        // Any flag but -104 returns false without counting or acting.
        if (flag != -104) {
            return false;
        }

        openCalls++;
        if (SignalEffectNode.signlink.standalone) {
            ClientCache.server = new Server();
            ClientCache.server.host = host;
            ClientCache.server.id = id;
            // Outside the live mode, ports derive from the id: id 3 gives second_port 50003 and
            // initial_port 40003.
            if (ModeConstants.live != ModeHolder.mode_where) {
                ClientCache.server.second_port = 50000 + ClientCache.server.id;
                ClientCache.server.initial_port = ClientCache.server.id + 40000;
            }
            // The length test comes first, so an id past the end of worldEntries leaves
            // world_flags unchanged.
            if (WorldList.worldEntries.length > id && WorldList.worldEntries[id] != null) {
                client.world_flags = WorldList.worldEntries[id].worldFlags;
            }
            return true;
        } else {
            String portSuffix = "";
            if (ModeHolder.mode_where != ModeConstants.live) {
                // Outside the live mode, id 3 adds :7003 after the host.
                portSuffix = (new StringBuilder()).append(":").append(id + 7000).toString();
            }

            String settingsSuffix = "";
            if (ClientOutputStream.settings_string != null) {
                settingsSuffix = ((new StringBuilder()).append("/p=").append(ClientOutputStream.settings_string).toString());
            }

            // The path carries language, affiliate id and the optional settings, then j and o set
            // to 1 or 0 from BrowserFlags.js_enabled and SpawnManager.using_object_tag, ending in
            // a2.
            String url = ((new StringBuilder()).append("http://").append(host).append(portSuffix).append("/l=").append(StreamCodec.language).append("/a=").append(LaunchParameters.affiliate_id).append(settingsSuffix).append("/j").append(!BrowserFlags.js_enabled ? "0" : "1").append(",o").append(!SpawnManager.using_object_tag ? "0" : "1").append(",a2").toString());

            try {
                // showDocument with _self asks the applet's browser to load the URL in the current
                // frame; any exception, such as a malformed URL, returns false.
                AppletHolder.applet.getAppletContext().showDocument(new URL(url), "_self");
                return true;
            } catch (Exception exception) {
                return false;
            }
        }
    }

    private final void evictNode(byte mode, ReferenceNode entry) {
        // A null node is allowed, as when removeNode finds no entry for the key.
        if (entry != null) {
            entry.unlink(1);
            entry.unlinkSecondary((byte) -119);
            freeBytes += entry.cacheKey;
        }
        // Throws ArithmeticException for mode -54 to 66; the callers pass 123 and -101, giving
        // divisors 1 and -1.
        int unused = -69 % ((mode - 6) / 61);
        removeCalls++;
    }

    static final PixelOperation readCacheEntry(int code, Packet stream) {
        // The first byte is read and discarded before the definition id.
        stream.readUByte(code ^ 0x4cce);
        parseCalls++;
        int id = stream.readUByte(code ^ 0x4ce9);
        PixelOperation entry = WidgetFactory.createDef(id, (byte) 82);
        entry.defaultValue = stream.readUByte(98);
        int count = stream.readUByte(-77);
        // Reads count parameter ids, each followed by whatever decodeParam consumes; a count of 0
        // reads nothing more.
        for (int index = 0; count > index; index++) {
            int param = stream.readUByte(code + 19741);
            entry.decodeParam(param, stream, (byte) 127);
        }
        // Any code but -19644 also clears fonts_js5.
        if (code != -19644) {
            fonts_js5 = null;
        }

        entry.releaseBuffer(22);
        return entry;
    }

    final void reset(int flag) {
        if (flag != 1) {
            reset(-57);
        }

        resetCalls++;
        effectState.clear(-129);
        hashTable.clear(0);
        // With both structures emptied, the whole capacity is free again.
        freeBytes = capacity;
    }

    final Object firstObject(int code) {
        lastCalls++;
        // Starts from hashTable.next, not first, so it continues the walk left by
        // firstCachedObject or an earlier call and yields the next live value after the one last
        // returned.
        ReferenceNode entry = (ReferenceNode) hashTable.next(-19704);
        while (entry != null) {
            Object value = entry.getValue((byte) 86);
            if (value != null) {
                return value;
            }


            ReferenceNode previous = entry;
            // With code 1 this argument is 0xffffb308, which is -19704, the value the other next
            // calls pass.
            entry = (ReferenceNode) hashTable.next(code ^ 0xffffb309);
            previous.unlink(1);
            previous.unlinkSecondary((byte) -119);
            freeBytes += previous.cacheKey;
        }

        if (code != 1) {
            return null;
        }
        return null;
    }

    final void storeObject(byte mode, int size, long key, Object value) {
        storeCalls++;
        // A size above capacity could never fit however much is evicted, so it is rejected at
        // once.
        if (capacity < size) {
            throw new IllegalStateException("s>cs");
        }
        // Any old node under the key is removed first, so its size is credited before the new
        // charge.
        removeNode(key, 0);
        freeBytes -= size;
        // freeBytes may go negative; for example, with capacity 10 and 2 free, storing size 5
        // leaves -3, so front nodes are evicted until at least 3 is credited.
        while (freeBytes < 0) {
            ReferenceNode entry = (ReferenceNode) effectState.removeFirst(-127);
            evictNode(((byte) -101), entry);
        }
        // Throws ArithmeticException for mode 41 to 109; put passes 28, giving -1.
        int unused = -86 / ((mode - 75) / 35);
        HardReferenceNode wrapper = new HardReferenceNode(value, size);
        hashTable.put(key, 1, wrapper);
        effectState.add(-31531, wrapper);
        // A fresh node starts at age 0 for evictExpired.
        wrapper.age = 0L;
    }

    private ResizeHelper(int capacity, int maxSlots) {
        this.capacity = capacity;
        freeBytes = capacity;
        int slots;
        // power-of-two bucket count sized to the capacity, limited by maxSlots
        for (slots = 1; capacity > slots + slots && slots < maxSlots; slots += slots) {
        }
        // For capacity 100 the loop doubles from 1 up to 64 and stops, since 100 is not above 128;
        // capacity 1 gives a single bucket.
        hashTable = new HashTable(slots);
    }

    /**
     * Drops the entry stored under key, if there is one.
     */
    final void release(int key, byte check) {
        removeNode(key, 0);
    }

    /**
     * The image the loading bar is drawn into before it goes to the canvas.
     */
    static java.awt.Image backBuffer;
}
