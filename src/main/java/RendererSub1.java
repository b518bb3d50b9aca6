/**
 * The tile renderer the scene loader uses at low detail. It keeps the parameters and pass state
 * the loader steps it through, and the tiles handed to it since the last flush.
 */
final class RendererSub1 extends TileRenderer {
	int detail;
	int pass;
	int state;
	int tileCount;
	ViewportOffset lastTile;

	RendererSub1() {
	}

	@Override
	final void setParams(int check, int detail) {
		this.detail = detail;
	}

	@Override
	final void begin(byte pass) {
		this.pass = pass;
	}

	@Override
	final void setState(int state, int check) {
		this.state = state;
	}

	@Override
	final void end(int check) {
		pass = 0;
	}

	@Override
	final void renderTile(ViewportOffset tile, byte check) {
		lastTile = tile;
		tileCount++;
	}

	@Override
	final void flushTile(byte check) {
		lastTile = null;
		tileCount = 0;
	}
}
