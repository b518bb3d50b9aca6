/**
 * Owner of native resource ids; a ResourceHandle hands its id back here when collected.
 */
interface ResourceNode {
	void release(int check, int resourceId);
}
