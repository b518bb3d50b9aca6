/**
 * Scene limits and the ambient light of interface models.
 */
final class Locale {
	/**
	 * Both values start at 0 until something assigns them.
	 */
	static int maxX;
	static int ambientLight;
}
