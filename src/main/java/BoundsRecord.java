/**
 * A rectangle read from a packet: its two corners (x1, y1) and (x2, y2), its fill and line
 * colours (24-bit RGB) and the plane it is on.
 */
final class BoundsRecord {
	int x1;
	int y1;
	int x2;
	int y2;
	int fillColour;
	int lineColour;
	int plane;

	BoundsRecord(int x1, int y1, int x2, int y2, int fillColour, int lineColour, int plane) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.fillColour = fillColour;
		this.lineColour = lineColour;
		this.plane = plane;
	}
}
