final class ShapeChecks {
	/**
	 * Wall shapes: 0 to 3 (straight, corner pieces) and 9 (the diagonal wall).
	 */
	static final boolean isWallShape(int check, int shape) {
		// Shapes 4 to 8 and any other value, negatives included, give false.
		return shape >= 0 && shape <= 3 || shape == 9;
	}
}
