/**
 * A scene tile renderer: the scene loader picks one kind for low detail and another for high
 * detail, sets its parameters, and steps it through its passes. It keeps the parameters and pass
 * state the loader steps it through, and the tiles handed to it since the last flush.
 */
abstract class TileRenderer {
	int detail;
	int pass;
	int state;
	int tileCount;
	ViewportOffset lastTile;

	final void setParams(int check, int detail) {
		this.detail = detail;
	}

	final void begin(byte pass) {
		this.pass = pass;
	}

	final void setState(int state, int check) {
		this.state = state;
	}

	final void end(int check) {
		pass = 0;
	}

	final void renderTile(ViewportOffset tile, byte check) {
		lastTile = tile;
		tileCount++;
	}

	final void flushTile(byte check) {
		lastTile = null;
		tileCount = 0;
	}
}
