/**
 * Key of an ObjectCache entry: hash picks the bucket, matches tells colliding keys apart.
 */
interface CacheKey {
	/**
	 * Keys that match must give the same hash, or a lookup searches the wrong bucket.
	 */
	long hash(byte check);

	boolean matches(CacheKey other, int check);
}
