/**
 * The software toolkit's model placement: a turn about the vertical axis and a translation.
 */
final class JavaMatrix extends Matrix {
	/**
	 * In 16384ths of a turn.
	 */
	int yaw;
	int x;
	int y;
	int z;

	@Override
	final void a(int yaw) {
		this.yaw = yaw;
	}

	@Override
	final void G(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
