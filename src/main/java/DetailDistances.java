/**
 * Scene draw distances of the low detail setting, by draw distance index.
 */
class DetailDistances {
	/**
	 * Indexed 0 to 3; each step adds five to the distance.
	 */
	static int[] lowDetailDistances = { 25, 30, 35, 40 };
}
