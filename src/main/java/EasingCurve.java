/**
 * Base for curve nodes; smoothStep returns 6x^5 - 15x^4 + 10x^3 when check is 10, mapping 0 to 0,
 * 0.5 to 0.5 and 1 to 1.
 */
abstract class EasingCurve extends CacheNode {

	static boolean enabled = false;
	static int smoothStepCalls;
	static int updateCount;
	static Camera camera;

	static final float smoothStep(float x, int check) {
		smoothStepCalls++;
		if (check != 10)
			return -0.80190885F;
		return x * (x * x) * (10.0F + (-15.0F + x * 6.0F) * x);
	}

	public EasingCurve() {
		/* empty */
	}

	public static void clearEasingCache(int i) {
		if (i != 10)
			camera = null;
		camera = null;
	}
}
