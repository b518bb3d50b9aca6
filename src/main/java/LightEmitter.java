/**
 * Where a scene light shines from, how far it reaches (in world units, a tile is 512), its colour
 * and its intensity. The horizontal position is kept as positionY (the x axis) and positionX (the
 * z axis), the names the map loader reads them by; the height is read as getExtent and the reach
 * as getIndex.
 */
final class LightEmitter {
	private int positionX;
	private int positionY;
	private int height;
	private int extent;
	int colour;
	float intensity;

	LightEmitter(int x, int height, int z, int extent, int colour, float intensity) {
		// Keep this crossed assignment in step with setPosition and the getters, or x and z swap.
		this.positionY = x;
		this.height = height;
		this.positionX = z;
		this.extent = extent;
		this.colour = colour;
		this.intensity = intensity;
	}

	/**
	 * The x of the light.
	 */
	final int getPositionY(int check) {
		return positionY;
	}

	/**
	 * The z of the light.
	 */
	final int getPositionX(int check) {
		return positionX;
	}

	/**
	 * The height of the light: as read, its distance over the ground, which the map loader turns
	 * into its y (the ground's height less that distance).
	 */
	final int getExtent(boolean check) {
		return height;
	}

	/**
	 * How far the light reaches.
	 */
	final int getIndex(int check) {
		return extent;
	}

	/**
	 * Gives the colour.
	 */
	final int getLimit(boolean check) {
		return colour;
	}

	/**
	 * Gives the intensity.
	 */
	final float getScale(int check) {
		return intensity;
	}

	final void setPosition(int z, int check, int x, int height) {
		// Same crossing as the constructor: z into positionX, x into positionY.
		this.positionX = z;
		this.positionY = x;
		this.height = height;
	}
}
