/**
 * A queued pointer event with the position it happened at.
 */
class PointerEvent extends CacheNode {
	int x;
	int y;

	/**
	 * check has no effect; the stored position comes back as it is.
	 */
	final int getX(int check) {
		return x;
	}

	final int getY(int check) {
		return y;
	}
}
