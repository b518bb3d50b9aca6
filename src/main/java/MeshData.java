/**
 * Data holder with no logic: eight arrays and two shorts, all left at their defaults by the empty
 * constructor.
 */
final class MeshData {

    short priority;
    int colors[];
    short[] faceA;
    short[] faceB;
    short textureId;
    short[] faceC;
    short[] alpha;
    short[] labels;
    int[] faceColors;
    short[] faceTextures;

    public MeshData() {
    }
}
