/**
 * A scene tile renderer: the scene loader picks one kind for low detail and another for high
 * detail, sets its parameters, and steps it through its passes.
 */
abstract class TileRenderer {
	abstract void setParams(int check, int detail);

	abstract void begin(byte pass);

	abstract void setState(int state, int check);

	abstract void end(int check);

	abstract void renderTile(ViewportOffset tile, byte check);

	abstract void flushTile(byte check);
}
