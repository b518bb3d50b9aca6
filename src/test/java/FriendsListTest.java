import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;

/**
 * The friends list, against the stand-in servers in one process: the server's friends list
 * packet, as PacketParser reads it, fills the list that ChatMenuState.isFriend reads; the game
 * frame's Unfriend script (5) on the typed name takes it off (GraphicsToolkit.removeFriend) and
 * sends the removal, which the server reads. Needs a display for the window.
 */
public class FriendsListTest {
	@Rule
	public StandInServers servers = new StandInServers();

	@Test(timeout = 150000)
	public void serverListFillsTheFriendsAndUnfriendSendsTheRemoval() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		servers.logIn("alice", "secret");
		// bob is in the game already, on world 7, before alice enters it.
		servers.game.chat.enter("bob", 7, new ByteArrayOutputStream(), new IsaacRandom(new int[4]));
		// The poll stops 30 seconds short of the test's timeout, so a list that never arrives
		// fails on the asserts below rather than on the timeout.
		long deadline = System.currentTimeMillis() + 120000L;
		while (NameTableState.friendCount == 0 && System.currentTimeMillis() < deadline) {
			client.cycle();
			Thread.sleep(5);
		}
		assertEquals(1, NameTableState.friendCount);
		assertEquals("bob", CharMapTypeList.nameCache[0]);
		assertEquals(7, FriendWorldTable.friendWorlds[0]);
		assertEquals(0, CacheSpriteLoader.friendRanks[0]);
		// The name is matched without regard to case: the list holds "bob".
		assertTrue(ChatMenuState.isFriend("Bob", (byte) -111));

		// The Unfriend script takes the name from the chat input.
		ChatHistory.input = "bob";
		ScriptEvent unfriend = new ScriptEvent();
		unfriend.objects = new Object[] { 5 };
		ClientScript2Runtime.runEvent(unfriend);
		// Blocks until the server has read a packet with the removal's id.
		assertTrue("the server read the removal", servers.awaitRead(AlignmentMode.REMOVE_FRIEND_PACKET.id));
		assertEquals(0, NameTableState.friendCount);
	}
}
