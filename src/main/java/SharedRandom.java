import java.util.Random;

/**
 * The random source of the menu tooltip's text effects.
 */
final class SharedRandom {
	/**
	 * Unseeded, so the effects differ from run to run.
	 */
	static Random random = new Random();
}
