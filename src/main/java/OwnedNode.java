/*
 * Groups nodes that each hold an OwnerContext passed to the constructor and an enabled flag, with
 * abstract hooks that subclasses fill in for state updates, steps, layers, flags and linking.
 * Static helpers handle other jobs: mapping a level to a class, sorting two int arrays together,
 * building the map-square file tables around the focus point, and filling an ellipse row by row.
 * Each counted method increments its own static counter on every call. clearCaches and getSettings
 * can null the shared static key and packet, so later users must not rely on them staying set.
 */
import java.math.BigInteger;

abstract class OwnedNode extends CacheNode {
    OwnerContext owner;
    static int regionLoadCount;
    static int blockCheckCount;
    static int ellipseCount;
    static int classifyCount;
    boolean enabled;
    static int probeCount;
    static int sortCount;
    static int enabledCheckCount;
    static IncomingPacket packet = new IncomingPacket(40, 10);
    static int settingsCount;
    static int activateCount;
    static BigInteger key = (new BigInteger("17537185676998882085141140705103714272262090854170489585391524464937373500397633815673289377394200509795608595660122408817799148337559859944907941384245642671780785543190653598467970489950987354795345527723848719668622690168778765243599261661237549503833613394067571440343801194625032211662343479366502572940117052873211987037271709842810992580933377804215913597323926519888015659241999720185727771493239321431841645595915307301683060068593256831549769629140027880247034956546701117322098331540567495797596343647688224094943043518120491904564603476523578507556326221467721565292908902620767771480898246848617530978717"));

    abstract boolean updateState(boolean forceRefresh);

    /**
     * Below 96 gives 0, 96 to 127 gives 2, and 128 or more gives 3, so 1 is never returned; for
     * example 100 yields 2, and the dummy0 check runs only for levels of 96 or more.
     */
    static final int classifyLevel(int level, int dummy0) {
        classifyCount++;
        if (level < 96) {
            return 0;
        }
        if (dummy0 != 510558785) {
            drawEllipse(8, -85, 70, 42, -4, (byte) -23);
        }
        if (level < 128) {
            return 2;
        }
        return 3;
    }

    // Quicksorts keys ascending within [start, end], moving values along with them.
    static final void sortParallel(int start, int end, int[] values, int[] keys, byte dummy0) {
        sortCount++;
        if (end > start) {
            // The midpoint pivot is swapped to end so the partition loop can scan start..end-1
            // without touching it.
            int pivotIndex = (end + start) / 2;
            int left = start;
            int pivotKey = keys[pivotIndex];
            keys[pivotIndex] = keys[end];
            keys[end] = pivotKey;
            int pivotValue = values[pivotIndex];
            values[pivotIndex] = values[end];
            values[end] = pivotValue;
            // For odd i the test becomes keys[i] < pivotKey + 1, which means at most pivotKey,
            // while even i stays strict, so equal keys are split between both sides; parity is 0
            // when pivotKey is Integer.MAX_VALUE so the +1 cannot overflow.
            int parity = pivotKey != Integer.MAX_VALUE ? 1 : 0;
            for (int i = start; end > i; i++) {
                if (keys[i] < (i & parity) + pivotKey) {
                    int tmpKey = keys[i];
                    keys[i] = keys[left];
                    keys[left] = tmpKey;
                    int tmpVal = values[i];
                    values[i] = values[left];
                    values[left++] = tmpVal;
                }
            }
            // Puts the pivot at left, leaving smaller keys before it and the rest after, so both
            // recursive calls leave left out and the recursion ends.
            keys[end] = keys[left];
            keys[left] = pivotKey;
            values[end] = values[left];
            values[left] = pivotValue;
            sortParallel(start, left - 1, values, keys, (byte) -79);
            sortParallel(left + 1, end, values, keys, (byte) -92);
        }
        if (dummy0 > -66) {
            classifyLevel(73, -32);
        }
    }

    /**
     * Always returns 1; a mode below 54 first nulls the static key and packet through clearCaches.
     */
    final int probeState(int mode) {
        probeCount++;
        if (mode < 54) {
            clearCaches(-102);
        }
        return 1;
    }

    abstract void applyStep(boolean run, int x, int y);

    abstract void setLayer(int layer, byte overwrite);

    abstract void resetLayer(byte newLayer);

    abstract boolean checkFlag(int flag);

    /**
     * Always returns 0; force only calls isEnabled and discards its result.
     */
    int tryActivate(boolean force) {
        if (force) {
            isEnabled((byte) 38);
        }
        activateCount++;
        return 0;
    }

    abstract void linkNodes(LinkNode nodeA, byte mode, LinkNode nodeB, int value);

    /**
     * The centre map square is the focus coordinate shifted right by 12 plus the region base
     * shifted right by 3. The self player is reset to plane 0 and moved to (8,8) before the
     * 18-slot tables are reallocated.
     */
    static final void loadRegionTiles(int regionDir) {
        NoiseSource.setMapSize((byte) 103, GameSettings.preferences.mapSize);
        regionLoadCount++;
        int centerRegionX = (SceneMapLoader.focusX >> 12) + (NewsItem.region_x >> 3);
        NpcAnimator.selfPlayer.height_level = 0;
        PlaneState.currentPlane = 0;
        int centerRegionZ = (CameraTarget.focusZ >> 12) + (FileOnDisk.region_z >> 3);
        NpcAnimator.selfPlayer.teleport(8, 8, (byte) -120);
        int size = 18;
        LocTypeUtil.keys = new int[size][4];
        MapFileData.npcSpawns = new byte[size][];
        ColorEffect.regionIds = new int[size];
        MapLandscapeData.landscapes = new byte[size][];
        TextureLoader.landscapeFileIds = new int[size];
        Alignment.underwaterLocations = new byte[size][];
        MapPlaneData.locations = new byte[size][];
        LandscapeFileIds.ids = new int[size];
        MapWaterData.underwaterLandscapeIds = new int[size];
        NpcSpawnIds.ids = new int[size];
        UnderwaterLocationIds.ids = new int[size];
        UnderwaterLandscapeData.landscapes = new byte[size][];
        int slot = (regionDir);
        // Covers the squares within size >> 4 of the centre, divided by 8; for example centre 400
        // with size_x 104 gives 400±6, so x runs from 49 to 50. Slots start at regionDir, so
        // regionDir plus the number of squares must stay within 18.
        for (int x = (centerRegionX + (-(SceneSize.size_x >> 4))) / 8; x <= (centerRegionX + (SceneSize.size_x >> 4)) / 8; x++) {
            for (int z = (centerRegionZ + (-(WhirlpoolDigest.size_z >> 4))) / 8; (centerRegionZ + (WhirlpoolDigest.size_z >> 4)) / 8 >= z; z++) {
                // Packs x above the low 8 bits and z in them; x=50, z=53 gives 12800+53=12853.
                int regionId = ((x << 8) + z);
                ColorEffect.regionIds[slot] = regionId;
                LandscapeFileIds.ids[slot] = (Archive5Holder.archive5.getGroupId(2, ("m" + x + "_" + z)));
                TextureLoader.landscapeFileIds[slot] = (Archive5Holder.archive5.getGroupId(BitMath.xor(regionDir, 2), ("l" + x + "_" + z)));
                NpcSpawnIds.ids[slot] = (Archive5Holder.archive5.getGroupId(2, ("n" + x + "_" + z)));
                MapWaterData.underwaterLandscapeIds[slot] = (Archive5Holder.archive5.getGroupId(2, ("um" + x + "_" + z)));
                UnderwaterLocationIds.ids[slot] = (Archive5Holder.archive5.getGroupId(BitMath.xor(regionDir, 2), ("ul" + x + "_" + z)));
                // A square with no "n" group has all its other ids set to -1 as well, so it is
                // handled as absent.
                if (NpcSpawnIds.ids[slot] == -1) {
                    LandscapeFileIds.ids[slot] = -1;
                    TextureLoader.landscapeFileIds[slot] = -1;
                    MapWaterData.underwaterLandscapeIds[slot] = -1;
                    UnderwaterLocationIds.ids[slot] = -1;
                }
                slot++;
            }
        }
        // Slots the loops did not reach get -1 in every id table.
        for (int l1 = slot; NpcSpawnIds.ids.length > l1; l1++) {
            NpcSpawnIds.ids[l1] = -1;
            LandscapeFileIds.ids[l1] = -1;
            TextureLoader.landscapeFileIds[l1] = -1;
            MapWaterData.underwaterLandscapeIds[l1] = -1;
            UnderwaterLocationIds.ids[l1] = -1;
        }
        // Uses 4 as the load mode while client_state is 3, otherwise 8.
        int loadMode = 8;
        if (client.client_state == 3) {
            loadMode = 4;
        }
        CollisionB.loadRegions(centerRegionZ, false, 1, centerRegionX, loadMode);
    }

    /**
     * Any value other than -1 first calls classifyLevel(-57, 26), which returns 0 at once.
     */
    public static void clearCaches(int currentRevision) {
        if (currentRevision != -1) {
            classifyLevel(-57, 26);
        }
        key = null;
        packet = null;
    }

    final boolean isBlocked(byte safeMode) {
        int check = -63 / ((safeMode - 69) / 54);
        blockCheckCount++;
        return false;
    }

    OwnedNode(OwnerContext ownerContext) {
        this.owner = ownerContext;
    }

    // Fills an ellipse row by row with the midpoint algorithm.
    static final void drawEllipse(int radiusX, int color, int radiusY, int centerX, int centerY, byte dummy0) {
        ellipseCount++;
        int dx = 0;
        int dy = radiusY;
        int guard = 83 / ((33 - dummy0) / 63);
        int rx2 = radiusX * radiusX;
        int ry2 = radiusY * radiusY;
        int ry2x2 = ry2 << 1;
        int rx2x2 = rx2 << 1;
        int radiusYx2 = radiusY << 1;
        // errorA and errorB are the midpoint decision values for the flat and steep parts of the
        // curve, and the step variables hold their running increments, so the loop needs only
        // additions.
        int errorA = ry2x2 + rx2 * (-radiusYx2 + 1);
        int errorB = ry2 + -((-1 + radiusYx2) * rx2x2);
        int rx2x4 = rx2 << 2;
        int ry2x4 = ry2 << 2;
        int stepA = ry2x2 * ((dx << 1) + 3);
        int stepB = rx2x2 * (-3 + (dy << 1));
        int stepC = (dx + 1) * ry2x4;
        // Fills the middle row across the full width, from centerX-radiusX to centerX+radiusX,
        // before the loop starts narrowing.
        RowFiller.fillRange(centerX - -radiusX, (byte) 23, color, -radiusX + centerX, CircleTable.rows[centerY]);
        int stepD = rx2x4 * (dy - 1);
        // Each pass moves dy one row nearer the centre, widens dx while errorA is negative and by
        // at most one more when errorB is negative, then fills the mirrored rows centerY-dy and
        // centerY+dy.
        while (dy > 0) {
            if (errorA < 0) {
                while (errorA < 0) {
                    errorA += stepA;
                    errorB += stepC;
                    dx++;
                    stepA += ry2x4;
                    stepC += ry2x4;
                }
            }
            if (errorB < 0) {
                errorB += stepC;
                errorA += stepA;
                stepA += ry2x4;
                dx++;
                stepC += ry2x4;
            }
            errorA += -stepD;
            errorB += -stepB;
            dy--;
            stepB -= rx2x4;
            stepD -= rx2x4;
            // The rows are looked up in CircleTable.rows, so centerY±radiusY must be valid
            // indices.
            int topRow = -dy + centerY;
            int bottomRow = centerY - -dy;
            int right = dx + centerX;
            int left = -dx + centerX;
            RowFiller.fillRange(right, (byte) 23, color, left, CircleTable.rows[topRow]);
            RowFiller.fillRange(right, (byte) 23, color, left, CircleTable.rows[bottomRow]);
        }
    }

    final boolean isEnabled(byte dummy0) {
        enabledCheckCount++;
        int dummy = -38 / ((dummy0 + 23) / 61);
        return enabled;
    }

    /**
     * Returns a new three-element array on every call; passing true nulls the shared packet first.
     */
    static final int[] getSettings(boolean dummy0) {
        settingsCount++;
        if (dummy0) {
            packet = null;
        }
        return new int[]{IconIds.p11FullId, BitmapIds.p12FullId, IncomingPacket.b12FullId};
    }
}
