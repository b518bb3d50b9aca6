/**
 * Holds static packet descriptors, a TaggedValue and counters, and draws cubic Bezier curves
 * through LineRenderer.drawLine. clearPackets nulls mode_where and UPDATE_SITESETTINGS only when b
 * exceeds 16.
 */
final class ModeHolder {
	static TaggedValue mode_where = null;
	static int pendingCount = 0;
	static IncomingPacket UPDATE_SITESETTINGS = new IncomingPacket(110, -1);
	static IncomingPacket OPEN_URL_PACKET = new IncomingPacket(117, -2);
	static int callCount;

	public static void clearPackets(byte b) {
		if (b <= 16) return;
		mode_where = null;
		UPDATE_SITESETTINGS = null;
	}

	public ModeHolder() {
		/* empty */
	}

	// cubic Bezier curve drawn as 32 line segments, parameter in 4096 fixed point
	static final void drawCurve(int endX, int dummy, int control1Y, int startY, int control1X, int endY, int startX, int color, int control2X, int control2Y) {
		callCount++;
		// Nothing is drawn unless dummy is -32094; when both control points equal their endpoints,
		// a single straight line is drawn instead.
		if (dummy == -32094) {
			if (startX != control1X || control1Y != startY || endX != control2X || endY != control2Y) {
				int lastX = startX;
				int lastY = startY;
				int startX3 = startX * 3;
				int startY3 = 3 * startY;
				int control1X3 = 3 * control1X;
				int control1Y3 = 3 * control1Y;
				int control2X3 = 3 * control2X;
				int control2Y3 = 3 * control2Y;
				// These are the power-form coefficients: cubic = -start + 3c1 - 3c2 + end, quad =
				// 3start - 6c1 + 3c2 and linear = 3c1 - 3start.
				int cubicX = -startX + control1X3 + -control2X3 + endX;
				int cubicY = -control2Y3 + (endY - -control1Y3 - startY);
				int quadX = -control1X3 + -control1X3 + (control2X3 + startX3);
				int quadY = startY3 + (control2Y3 + (-control1Y3 + -control1Y3));
				int linearX = control1X3 - startX3;
				int linearY = -startY3 + control1Y3;
				// At t = 4096, t2 and t3 are also 4096, so the last point is start + cubic + quad
				// + linear, which is exactly the end point.
				for (int t = 128; t <= 4096; t += 128) {
					int t2 = t * t >> 12;
					int t3 = t * t2 >> 12;
					int cubicTermX = cubicX * t3;
					int cubicTermY = t3 * cubicY;
					int quadTermX = quadX * t2;
					int quadTermY = t2 * quadY;
					int linearTermX = t * linearX;
					int linearTermY = linearY * t;
					int x = (quadTermX + cubicTermX + linearTermX >> 12) + startX;
					int y = startY + (quadTermY + cubicTermY + linearTermY >> 12);
					LineRenderer.drawLine(color, (byte) -84, x, lastX, y, lastY);
					lastY = y;
					lastX = x;
				}
			} else LineRenderer.drawLine(color, (byte) 117, endX, startX, endY, startY);
		}
	}
}
