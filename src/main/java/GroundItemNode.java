/**
 * Zone packet that adds a ground item.
 */
class GroundItemNode {
	static ZoneProt SEND_GROUND_ITEM = new ZoneProt(3, 5);
}
