/**
 * Clamping of raster coordinates to the clip bounds.
 */
final class RangeUtils {
	/**
	 * value limited to lowerBound..upperBound (both inclusive); the lower bound wins when they
	 * cross.
	 */
	static final int clamp(int upperBound, int value, int check, int lowerBound) {
		// The lower bound is tested first, so clamp(5, 3, _, 10) gives 10.
		if (value < lowerBound)
			return lowerBound;
		if (value > upperBound)
			return upperBound;
		return value;
	}
}
