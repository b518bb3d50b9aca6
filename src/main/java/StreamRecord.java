/**
 * A shape record read from a texture stream: eight signed shorts (four x, y pairs), a 24-bit
 * colour and an unsigned byte.
 */
final class StreamRecord {

	int x1;
	int y1;
	int x2;
	int y2;
	int x3;
	int y3;
	int x4;
	int y4;
	int colour;
	int flags;

	StreamRecord(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int colour, int flags) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.x3 = x3;
		this.y3 = y3;
		this.x4 = x4;
		this.y4 = y4;
		this.colour = colour;
		this.flags = flags;
	}
}
