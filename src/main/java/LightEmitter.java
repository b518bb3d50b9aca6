/**
 * Where a scene light shines from and how far it reaches, in world units (a tile is 512). The
 * horizontal position is kept as positionY (the x axis) and positionX (the z axis), the names the
 * map loader reads them by.
 */
final class LightEmitter {
	private int positionX;
	private int positionY;
	private int height;
	private int extent;
	int colour;
	float intensity;

	LightEmitter(int x, int height, int z, int extent, int colour, float intensity) {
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

	final int getHeight() {
		return height;
	}

	/**
	 * How far the light reaches; the map loader raises the light by this much over the ground.
	 */
	final int getExtent(boolean check) {
		return extent;
	}

	final void setPosition(int z, int check, int x, int height) {
		this.positionX = z;
		this.positionY = x;
		this.height = height;
	}
}
