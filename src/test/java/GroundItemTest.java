import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;

/**
 * The ground item and the hint arrow, against the stand-in servers in one process: once the
 * region is loaded, the server's zone packet puts the item on the pile of its tile
 * (GroundItemPile on ViewportOffset.layer), and its hint arrow points at that tile with the
 * served sprite. Needs a display for the window. Zone packets of other kinds are passed over.
 */
public class GroundItemTest {
	@Rule
	public StandInServers servers = new StandInServers();

	@Test(timeout = 150000)
	public void zonePacketPutsTheItemOnItsTile() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		servers.logIn("carol", "secret");
		GroundItemPile pile = null;
		long deadline = System.currentTimeMillis() + 120000L;
		// Polls until both the pile and the hint arrow exist, stopping 30 seconds before the
		// test's timeout.
		while ((pile == null || LabelList.labels[0] == null) && System.currentTimeMillis() < deadline) {
			client.cycle();
			Thread.sleep(5);
			// Tiles are read only in state 10 with the grid built; before that the region is not
			// loaded.
			if (client.client_state == 10 && TileGrid.tiles != null) {
				// Plane 0, at the item's coordinates made local to the loaded region.
				ViewportOffset tile = TileGrid.tiles[0][GameServer.ITEM_X - NewsItem.region_x][GameServer.ITEM_Z - FileOnDisk.region_z];
				pile = tile == null ? null : (GroundItemPile) tile.layer;
			}
		}
		assertNotNull("the item's pile on its tile", pile);
		assertEquals(GameServer.ITEM_TYPE, pile.primaryTypeId);
		assertEquals(-1, pile.secondaryTypeId);
		// Minus binds before the shift: a tile is 512 units and its centre 256 in, so local x 3
		// gives 1792.
		assertEquals("at the tile's centre", (GameServer.ITEM_X - NewsItem.region_x << 9) + 256, pile.pendingTotal);
		assertEquals((GameServer.ITEM_Z - FileOnDisk.region_z << 9) + 256, pile.pendingMax);
		LabelRenderer arrow = LabelList.labels[0];
		assertEquals("a tile's arrow", 2, arrow.type);
		assertEquals(pile.pendingTotal, arrow.x);
		assertEquals(pile.pendingMax, arrow.y);
		assertTrue("its sprite loaded at start-up", MenuSettings.labelSprites[arrow.spriteId] != null);
	}

	@Test
	public void zonePacketsOfOtherKindsAreSkippedWhole() {
		// Base 0, 0; a kind 1 packet (its tile and a byte), then a kind 14 one (its tile and three bytes).
		Packet packet = new Packet(new byte[] { 0, 0, 1, 0x77, 5, 14, 0x77, 1, 2, 3 });
		ZoneProt.readZone(packet, 10);
		// Ending at exactly 10 shows each kind's fields were read in full and nothing past them.
		assertEquals(10, packet.position);
	}
}
