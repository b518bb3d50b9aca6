final class LabelInfo {
    long id;
    int type;
    static int transformCallCount;
    String name;
    String description;
    static WindowCloser windowCloser;
    int index;

    /**
     * The dot product of the offset (x, y, z) from a lattice corner of NoiseTerrainRenderer's noise
     * with the cube-corner gradient WaveOperation.vectors[matrix].
     */
    final static float transformPoint(float x, float y, int expected, int matrix, float z) {
        transformCallCount++;
        // Any other value returns a fixed constant without reading the matrix.
        if (expected != 20504)
            return -0.83597064F;
        float[] row = WaveOperation.vectors[matrix];
        // Row {1,2,3} with x 1, y 2, z 3 gives 3*3 + 2*1 + 1*2 = 13. Note y pairs with row[0].
        return z * row[2] + (row[1] * x + row[0] * y);
    }

    public static void clearStatic(boolean recurse) {
        windowCloser = null;
        if (recurse)
            clearStatic(false);
    }

    LabelInfo(int type, String name, int index, String description, long id) {
        this.index = index;
        this.id = id;
        this.type = type;
        this.name = name;
        this.description = description;
    }

    static LabelInfo current;
}
