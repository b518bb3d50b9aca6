/**
 * PositionNode whose setScale stores and counts only when check is 87. It also holds static
 * handles to a resource archive and display managers, which clearStatics nulls together, and reads
 * a shared short grid.
 */
final class CheckedPositionNode extends PositionNode {
	@Override
	final void setPosition(int positionX, int check, int positionY, int extent) {
		this.positionX = positionX;
		if (check != 4671)
			setPosition(-93, -86, -49, -111);
		positionSetCount++;
		this.positionY = positionY;
		this.extent = extent;
	}

	static Js5 resourceArchive;

	static DisplayManager[] displayManagers;

	@Override
	final void setScale(float val, byte check) {
		if (check == 87) {
			scaleSetCount++;
			scaleValue = val;
		}
	}

	CheckedPositionNode(int positionY, int extent, int positionX, int index, int limit, float scale) {
		super(positionY, extent, positionX, index, limit, scale);
	}

	static int scaleSetCount, positionSetCount;

	public static void clearStatics(byte check) {
		int destX = -87 % ((check + 42) / 37);
		resourceArchive = null;
		displayManagers = null;
	}

	/**
	 * Reads the grid cell as unsigned, so a stored -1 returns 65535; a null grid returns 0.
	 */
	final static int getShortAt(int x, int y) {
		if (TileShortGrid.grid != null)
			return TileShortGrid.grid[x][y] & 0xFFFF;
		return 0;
	}
}
