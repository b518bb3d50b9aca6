/**
 * Concrete PositionNode with counting setters: setPosition always stores extent but keeps
 * positionX and positionY only when check is 4671, and setScale stores the scale, then, unless
 * check is 87, calls setPosition, which overwrites extent with 70.
 */
final class BasicPositionNode extends PositionNode {
	static NativeLibraryLoader loader;

	static int setPositionCount, parityCount, setScaleCount;

	@Override
	final void setScale(float val, byte check) {
		scaleValue = val;
		if (check != 87)
			setPosition(18, -55, 46, 70);
		setScaleCount++;
	}

	/**
	 * Returns 0 unless t is 9; then 1 for an even p and 2 for an odd one, so p = 5 gives 2.
	 */
	final static byte getParity(int t, int check, int p) {
		if (check <= 117)
			clearSharedHandle((byte) 17);
		parityCount++;
		if (t != 9)
			return 0;
		if ((p & 1) == 0)
			return (byte) 1;
		return (byte) 2;
	}

	public static void clearSharedHandle(byte check) {
		if (check != -95)
			loader = null;
		loader = null;
	}

	@Override
	final void setPosition(int positionX, int check, int positionY, int extent) {
		this.extent = extent;
		setPositionCount++;
		if (check == 4671) {
			this.positionY = positionY;
			this.positionX = positionX;
		}
	}

	BasicPositionNode(int positionY, int extent, int positionX, int index, int limit, float scale) {
		super(positionY, extent, positionX, index, limit, scale);
	}
}
