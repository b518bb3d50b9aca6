/**
 * Holds zone packet type 12.
 */
final class ObjectZoneProt {
	/**
	 * Made once as the class initialises; every use shares this instance.
	 */
	static ZoneProt ZONE = new ZoneProt(12, -1);
}
