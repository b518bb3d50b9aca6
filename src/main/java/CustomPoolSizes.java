/**
 * Holder of the custom buffer sizes of the buffer pool.
 */
class CustomPoolSizes {
	/**
	 * Null until set, so readers must allow for no custom sizes.
	 */
	static int[] sizes;
}
