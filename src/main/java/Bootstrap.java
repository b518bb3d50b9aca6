/**
 * The fog setting of the scene being loaded: -1 for no fog in low detail.
 */
final class Bootstrap {
	/**
	 * 0 by default until a scene load sets it.
	 */
	static int fogValue;
}
