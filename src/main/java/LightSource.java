/**
 * A point light of the scene: its position, angle, range and peak intensity, and a scale applied
 * to its intensity. Subclasses set the scale and move the light.
 */
abstract class LightSource {
	int cX;
	int cY;
	int angle;
	int extent;
	int maxIntensity;
	float scale;

	/**
	 * Arguments come as x, angle, y; passing x, y, angle swaps them silently.
	 */
	LightSource(int x, int angle, int y, int extent, int maxIntensity, float scale) {
		cX = x;
		this.angle = angle;
		cY = y;
		this.extent = extent;
		this.maxIntensity = maxIntensity;
		this.scale = scale;
	}

	abstract void setScale(float scale, byte check);

	abstract void setPosition(int x, int flag, int y, int extent);
}
