/**
 * Holds scale tables and the pending lobby connection request.
 */
class ScaleTable {
	static ResizeHelper cache = new ResizeHelper(64);
	static ResizeHelper pendingQueue = new ResizeHelper(64);
	static SignlinkRequest pendingRequest;
	// Height of each tile of the scene, made when the map size changes.
	static int[][] heightMap;
}
