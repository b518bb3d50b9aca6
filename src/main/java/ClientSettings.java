/**
 * The disk store of archive 255, which holds the archives' indexes.
 */
final class ClientSettings {
	/**
	 * Static, so null until assigned.
	 */
	static CircleTable defaultCircle;
}
