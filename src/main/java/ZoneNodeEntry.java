/**
 * Holds a single static zone packet type, built with id 7 and size -1.
 */
final class ZoneNodeEntry {

	static ZoneProt ZONE = new ZoneProt(7, -1);
}
