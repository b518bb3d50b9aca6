/**
 * Component data type of GL buffers and textures; byteSize is the size of one component in bytes.
 * Also holds the model cache of interface and camera models, a cache released with the index
 * buffers, and the listener told of plane changes.
 */
final class CacheGroupA {
	/**
	 * Signed and unsigned variants share a byte size, so byteSize alone cannot tell them apart;
	 * compare the instances.
	 */
	static CacheGroupA byteType = new CacheGroupA(1);
	static CacheGroupA shortType = new CacheGroupA(2);
	static CacheGroupA intType = new CacheGroupA(4);
	static CacheGroupA unsignedByteType = new CacheGroupA(1);
	static CacheGroupA unsignedShortType = new CacheGroupA(2);
	static CacheGroupA unsignedIntType = new CacheGroupA(4);
	static CacheGroupA halfFloatType = new CacheGroupA(2);
	static CacheGroupA floatType = new CacheGroupA(4);
	static ResizeHelper modelCache = new ResizeHelper(50);
	static ResizeHelper resizer = new ResizeHelper(64);
	static PlaneListener stateTable;
	/**
	 * Bytes per component: 3 components of intType take 3 * 4 = 12 bytes.
	 */
	int byteSize;

	CacheGroupA(int byteSize) {
		this.byteSize = byteSize;
	}
}
