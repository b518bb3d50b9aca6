/**
 * Stray statics: sleeping, the count of text messages and the group of an item id.
 */
class IntegerNode {
	static int textMessageCount;

	static final void sleep(int check, long millis) {
		try {
			// An interrupt only cuts the sleep short; the caller sees no error.
			Thread.sleep(millis);
		} catch (InterruptedException exception) {
			/* empty */
		}
	}

	/**
	 * Items are stored 256 to a group: the group of id is id >>> 8.
	 */
	static final int getGroupId(int id, int check) {
		// For example, id 1000 is in group 3 and ids 0 to 255 are in group 0.
		return id >>> 8;
	}
}
