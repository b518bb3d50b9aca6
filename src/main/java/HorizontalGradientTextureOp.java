/**
 * Supplies monochrome rows by handing back the shared x-coordinate table for every request, so
 * every row this operation produces is identical. It also holds a few static caches, which
 * clearCaches sets to null, and a loader that looks up sprite group ids by name in a Js5 archive
 * and stores them in static fields of other classes. The static block runs only once, so any cache
 * that clearCaches nulls stays null until other code assigns it again.
 */
final class HorizontalGradientTextureOp extends PixelOperation {
    static ModeHolder  modeHolder;
    static String[]    cachedNames;
    static int         cachedIndex;
    static int         loadCount;
    static RtInterface cachedGroups[][];
    static int         getCount;
    static int         copyCount;

    @Override
    final int[] getMonochromePixels(int i, int row) {
        if (i <= 112)
            cachedNames = null;
        getCount++;
        // The shared table itself is returned, so a caller that writes into it changes the row
        // every other user sees.
        return TextureSizeOperation.xCoords;
    }

    public static void clearCaches(int i) {
        if (i != 7330)
            cachedIndex = 71;
        cachedGroups = null;
        cachedNames = null;
        modeHolder = null;
    }

    public HorizontalGradientTextureOp() {
        super(0, true);
    }

    static {
        modeHolder = new ModeHolder();
        cachedIndex = -1;
        cachedNames = new String[100];
    }

    /**
     * Allocates a new array of length y and fills it through ArrayCopier.copy, reading src from
     * offset x, so the caller gets its own buffer.
     */
    static final byte[] copyRange(int x, int y, byte[] src) {
        copyCount++;
        byte[] copy = new byte[y];
        ArrayCopier.copy(src, x, copy, 0, y);
        return copy;
    }

    static final void loadSpriteIndices(Js5 archive, int i) {
        HitmarkHolder.pendingCount = archive.getGroupId(2, "hitmarks");
        loadCount++;
        DummyInputStream.hitbarDefaultId = archive.getGroupId(2, "hitbar_default");
        ConfigTable.timerbarDefaultId = archive.getGroupId(2, "timerbar_default");
        PkIconHolder.headiconsPkId = archive.getGroupId(2, "headicons_pk");
        ZoneLocPlacer.pendingLimit = archive.getGroupId(2, "headicons_prayer");
        HintIconHolder.tickOffset = archive.getGroupId(2, "hint_headicons");
        // With i = -1, both i + 3 and i ^ 0xfffffffd equal 2, so every lookup passes the same
        // first argument, and the check below skips clearCaches.
        MapMarkerHolder.spareCalls = archive.getGroupId(i + 3, "hint_mapmarkers");
        MapFlagHolder.stateCount = archive.getGroupId(2, "mapflag");
        CameraBaseStep.crossId = archive.getGroupId(2, "cross");
        MapDotHolder.resetMarker = archive.getGroupId(i ^ 0xfffffffd, "mapdots");
        if (i != -1)
            clearCaches(-100);
        ScrollbarHolder.spareSlot = archive.getGroupId(2, "scrollbar");
        LoginButtons.nameIconsId = archive.getGroupId(2, "name_icons");
        Globals.floorShadowsId = archive.getGroupId(2, "floorshadows");
        ModelSpecTable.compassId = archive.getGroupId(2, "compass");
        OtherLevelHolder.pendingCode = archive.getGroupId(2, "otherlevel");
        MapEdgeHolder.ticks = archive.getGroupId(i ^ 0xfffffffd, "hint_mapedge");
    }
}
