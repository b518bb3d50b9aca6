/**
 * Archive 7, which holds the models.
 */
final class ModelArchive {
	/**
	 * Holds null until assigned.
	 */
	static Js5 archive7;
}
