/**
 * Holds scale tables, the pending lobby connection request and the render mode's monitor.
 */
class ScaleTable {
	static ResizeHelper cache = new ResizeHelper(64);
	static ResizeHelper pendingQueue = new ResizeHelper(64);
	static SignlinkRequest pendingRequest;
	// Height of each tile of the scene, made when the map size changes.
	static int[][] heightMap;

	// Waited on by what follows the render mode; signalled when the mode changes.
	static ScaleTable monitor = new ScaleTable();

	/**
	 * Wakes what waits on this monitor; the caller holds its lock.
	 */
	final void signal(int check) {
		// check is not read. notifyAll throws IllegalMonitorStateException unless the caller is
		// synchronized on this object.
		notifyAll();
	}
}
