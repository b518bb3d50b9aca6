/**
 * Visibility node holding a base position, visibility flags and segment regions. isTileClear is
 * true when CollisionA.hasFlag holds, when flag has any bit of 0x70000, or when FlagChecks.isSet
 * holds. isInsideSegments is true only for reserved 0, at the first segment near the point whose
 * renderModels call also succeeds.
 */
final class VisibilityNode extends EffectNode {
	int baseX;
	int baseY;
	static int segmentTestCalls;
	static int flagTestCalls;
	VisibilityFlags visibilityFlags;
	SegmentEffect[] segments;
	static float scratchFloat;
	int scratchInt;

	static final boolean isTileClear(int z, int flags, int flag) {
		if (z <= 116)
			scratchFloat = -0.62181115F;
		flagTestCalls++;
		// The bitwise | means hasFlag is always called, even when a bit in 0x70000 is already
		// set.
		if (!(CollisionA.hasFlag(flag, -76, flags) | (flag & 0x70000) != 0)
				&& !FlagChecks.isSet(flag, flags, (byte) 95))
			return false;
		return true;
	}

	final boolean isInsideSegments(int reserved, int x, int y, Canvas2D canvas) {
		segmentTestCalls++;
		if (reserved != 0)
			return false;
		if (segments != null) {
			for (int segment = 0; segment < segments.length; segment++) {
				if (segments[segment].isNearSegment(x, y) && visibilityFlags.renderModels(x, -8003, canvas, y))
					return true;
			}
			return false;
		}
		return false;
	}
}
