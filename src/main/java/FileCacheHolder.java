/**
 * A sprite archive together with the cache of sprites built from it; plus the 16384-step sine and
 * cosine tables as floats.
 */
class FileCacheHolder {
	// sinTable[a] is sin(a * 2 * pi / 16384), so sinTable[4096] is 1.
	static float[] sinTable = new float[16384];
	static float[] cosTable = new float[16384];

	static {
		for (int angle = 0; angle < 16384; angle++) {
			// 16384 steps make a full turn: cosTable[0] is 1 and cosTable[8192] is -1. Mask an
			// angle to 0..16383 before lookup.
			sinTable[angle] = (float) Math.sin(angle * Math.PI / 8192.0);
			cosTable[angle] = (float) Math.cos(angle * Math.PI / 8192.0);
		}
	}

	Js5 archive;
	ResizeHelper resizeHelper;
}
