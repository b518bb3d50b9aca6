/**
 * Looks up inventories by id in CharTables.inventories, where another player's inventory is
 * keyed with the sign bit set. Also holds the zone packet with id 11 and the camera path step.
 */
class ClientInventoryList {
	static ZoneProt ZONE = new ZoneProt(11, -1);
	static int stepIndex;

	static final ClientInventory get(boolean dummy, boolean other, int id) {
		// Example: another player's id 5 is int 0x80000005, widened with sign to a negative long.
		long key = (id | (other ? Integer.MIN_VALUE : 0));
		return (ClientInventory) CharTables.inventories.get(-17305, key);
	}
}
