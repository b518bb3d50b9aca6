/**
 * Holds a single static zone packet type, built with id 6 and size -1.
 */
final class ZoneProtNode {

	static ZoneProt ZONE = new ZoneProt(6, -1);
}
