/**
 * Pairs a RenderModel with a DualNodeEntry per instance, beside static counters and two Js5
 * archive references that resetArchives sets to null.
 */
final class LocModelEntry {
    static int serial = -1;
    RenderModel renderModel;
    static int nextId = 0;
    static Js5 archiveOne;
    DualNodeEntry entry;
    static int loadCount = 0;
    static Js5 archiveTwo;
    static int sequence = 0;

    public static void resetArchives(int flag) {
        archiveOne = null;
        if (flag != 0) {
            archiveOne = null;
        }
        archiveTwo = null;
    }

    public LocModelEntry() {
    }
}
