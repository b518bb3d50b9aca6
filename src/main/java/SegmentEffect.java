/**
 * Capsule hit region: a segment from start to end widened by radius, tested only while active is
 * set. Points projecting before the start or past the end fall back to endpoint distances.
 * Example: for the segment (0,0) to (100,0) and the point (50,5), dot is 5000 of 10000, scaled to
 * 512, giving the offset (0,-5).
 */
final class SegmentEffect extends EffectNode {
	int radius;
	boolean active = false;
	int startY;
	int startX;
	int endX;
	int endY;

	/*
	 * Tests whether the point lies closer than radius to the segment, using
	 * a 10-bit fixed-point projection onto the segment.
	 */
	final boolean isNearSegment(int x, int y) {
		if (!active)
			return false;
		int segDY = endY - startY;
		int segDX = endX - startX;
		int segLenSq = segDX * segDX + segDY * segDY;
		int dot = x * segDX + y * segDY - (segDX * startX + startY * segDY);
		if (dot <= 0) {
			int distX = startX - x;
			int distY = startY - y;
			if (distX * distX + distY * distY >= radius * radius)
				return false;
			return true;
		}
		if (dot > segLenSq) {
			int distX = endX - x;
			int distY = endY - y;
			if (distX * distX + distY * distY >= radius * radius)
				return false;
			return true;
		}
		dot = (dot << 10) / segLenSq;
		int projX = startX + (dot * segDX >> 10) - x;
		int projY = startY + (dot * segDY >> 10) - y;
		if (projX * projX + projY * projY >= radius * radius)
			return false;
		return true;
	}

	public SegmentEffect() {
		/* empty */
	}
}
