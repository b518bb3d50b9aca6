import java.util.Random;

final class RandomUtil {
	/**
	 * A uniformly distributed value from 0 up to, but not including, bound.
	 */
	static final int nextInt(byte check, Random random, int bound) {
		// bound has to be positive, or Random.nextInt throws IllegalArgumentException.
		return random.nextInt(bound);
	}
}
