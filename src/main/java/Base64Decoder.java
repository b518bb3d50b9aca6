/*
 * Keeps a cache of ArchiveEntry objects keyed by id and fills misses from a Js5 archive, read
 * while holding that archive's lock and decoded through a Packet. The instance methods clear,
 * reset, evict from or replace the cache, and each does so while holding the cache's monitor. The
 * static helpers decode Base64-style text into a byte array, compute a greatest common divisor,
 * and load stored preferences from a signlink request into StateBuffer. Most methods increment a
 * static call counter, and clearStatics drops shared references.
 */
import java.awt.Color;
import java.io.IOException;

final class Base64Decoder {
    static int getCalls;
    static int clearCalls;
    static int decodeCalls;
    static long timeout = 20000000L;
    /**
     * Text colours indexed by ColourSettings.colour_id; StatusOverlay.drawStatus draws the loading
     * message in these colours.
     */
    static Color[] placeholderColours = new Color[] { new Color(16777215), new Color(16777215) };
    private Js5 resourceArchive;
    static int gcdCalls;
    static int resizeCalls;
    static int[] offsets = new int[] { -1, -1, 1, 1 };
    /**
     * Starts with 64 slots; every access synchronizes on this object, and resize swaps in a new
     * one.
     */
    private ResizeHelper cache = new ResizeHelper(64);
    static int readCalls;
    static int resetCalls;
    static AudioOutput audioOutput;
    static Js5 archive;
    static int evictCalls;

    static final int gcd(int a, int b, boolean bool) {
        // Euclid's algorithm, with a swap first so that a holds the larger value. For a = 12 and b
        // = 18 the pairs go 18,12, then 12,6, then 6,0, and the method returns 6.
        if (a < b) {
            int t = a;
            a = b;
            b = t;
        }
        ++gcdCalls;
        while (true) {
            if (b == 0) {
                // clearStatics(-102) nulls only offsets, because -102 is not the value that also
                // clears the other fields.
                if (bool)
                    clearStatics(-102);
                return a;
            }
            int r = a % b;
            a = b;
            b = r;
        }
    }

    static final void readPreferences(int i) {
        ++readCalls;
        FileOnDisk file = null;
        try {
            if (i != -1)
                decodeBase64Into(32, null, null, 52);
            SignlinkRequest request = SignalEffectNode.signlink.open_preferences(14, "2", true);
            // Polls until the request leaves status 0; only status 1 yields a file, and any other
            // status skips the read.
            while (request.status == 0)
                IntegerNode.sleep(i ^ 0xffffffca, 1L);
            if (request.status == 1) {
                file = (FileOnDisk) request.result;
                byte[] data = new byte[(int) file.length(-40)];
                int read;
                // A read may return fewer bytes than asked for, so the loop advances by read until
                // data is full; a result of -1 ends it with an IOException.
                for (int offset = 0; offset < data.length; offset += read) {
                    read = file.read((byte) -40, offset, -offset + data.length, data);
                    if (~read == 0)
                        throw new IOException("EOF");
                }
                StateBuffer.readFrom(false, new Packet(data));
            }
        } catch (Exception e) {
        }
        // Closing sits in its own try block so it still runs after a failed read, and exceptions
        // from both blocks are swallowed.
        try {
            if (file != null)
                file.close(true);
        } catch (Exception e) {
        }
    }

    final void clearCache(byte i) {
        ++clearCalls;
        synchronized (cache) {
            cache.clear(-31085);
        }
        if (i >= -39)
            decodeBase64Into(55, null, null, 64);
    }

    public static void clearStatics(int i) {
        offsets = null;
        if (i == -7565) {
            placeholderColours = null;
            archive = null;
            audioOutput = null;
        }
    }

    final void resetCache(int i) {
        ++resetCalls;
        if (i != -27091)
            archive = null;
        synchronized (cache) {
            cache.reset(1);
        }
    }

    // Decodes groups of four characters into up to three bytes; returns the number of bytes written.
    static final int decodeBase64Into(int i, byte[] out, String string, int offset) {
        ++decodeCalls;
        int start = offset;
        int length = string.length();
        // Each pass consumes up to four characters; a position past the end of the string gives
        // -1.
        for (int s = 0; length > s; s += 4) {
            int c0 = LocationBase.decodeChar(string.charAt(s), -1);
            int c1 = s + 1 < length ? LocationBase.decodeChar(string.charAt(s + 1), i) : -1;
            int c2 = length <= 2 + s ? -1 : LocationBase.decodeChar(string.charAt(s + 2), i);
            int c3 = length > 3 + s ? LocationBase.decodeChar(string.charAt(s + 3), -1) : -1;
            // The first byte joins c0 << 2 with c1 >>> 4; for c0 = 16 and c1 = 20 those parts are
            // 64 and 1.
            out[offset++] = (byte) BitUtil.or(c1 >>> 4, c0 << 2);
            // A c2 of -1, which is always the case when fewer than three characters remain, stops
            // decoding after one byte; a c3 of -1 stops it after two.
            if (~c2 == 0)
                break;
            out[offset++] = (byte) BitUtil.or(c2 >>> 2, BitMaskUtil.and(c1, 15) << 4);
            if (c3 == -1)
                break;
            out[offset++] = (byte) BitUtil.or(BitMaskUtil.and(192, c2 << 6), c3);
        }
        if (i != -1)
            gcd(-104, 98, false);
        return offset - start;
    }

    final void evict(int i, byte flag) {
        ++evictCalls;
        synchronized (cache) {
            cache.evictExpired(i, (byte) 120);
            if (flag >= -91)
                archive = null;
        }
    }

    final ArchiveEntry loadEntry(int i, int id) {
        ++getCalls;
        ArchiveEntry entry;
        synchronized (cache) {
            // A cache hit returns at once without touching the archive.
            entry = (ArchiveEntry) cache.get((byte) -116, id);
        }
        if (entry != null)
            return entry;
        byte[] data;
        synchronized (resourceArchive) {
            // On a miss, both the group and the file ids are derived from id; when i is -1706, the
            // second helper receives 1023.
            data = resourceArchive.getFile(LayerList.toHighValue(1696991210, id), CanvasLayout.toTenBitValue(i + 2729, id), 0);
        }
        entry = new ArchiveEntry();
        // The entry is cached even when the archive has no data, so an id with no data is stored
        // as an undecoded entry rather than read again.
        if (data != null)
            entry.decode(new Packet(data), true);
        synchronized (cache) {
            cache.put(entry, id, (byte) -102);
        }
        // The entry is cached in every case, but it is returned only when i is -1706.
        if (i != -1706)
            return null;
        return entry;
    }

    Base64Decoder(ClientContext clientContext, int i, Js5 resourceArchive) {
        super();
        this.resourceArchive = resourceArchive;
        if (this.resourceArchive != null) {
            // Prefetches the highest-numbered group, which is the group count minus one.
            int last = this.resourceArchive.getGroupCount((byte) -74) - 1;
            this.resourceArchive.prefetch(last, -127);
        }
    }

    final void resize(int size, int guard) {
        ++resizeCalls;
        synchronized (cache) {
            // The old cache is reset before it is replaced by an empty one of the requested size.
            cache.reset(1);
            cache = new ResizeHelper(size);
            int check = -99 % ((-87 - guard) / 34);
        }
    }
}
