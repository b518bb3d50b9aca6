import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A login against the stand-in servers in one process: the client starts as client.main does it,
 * with a name and a password, and its cycle runs the start-up, the lobby login, the lobby and the
 * game login. Needs a display for the window.
 */
public class LoginTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 150000)
	public void logsInToTheLobbyAndThenToTheGame() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File serverFolder = folder.newFolder("server");
		UpdateServer update = new UpdateServer(serverFolder);
		// The id must leave both news ports free, since the game server serves two worlds.
		int world = freeWorld();
		// Two worlds: world and world + 1.
		GameServer game = new GameServer(update, new int[] { world, world + 1 });
		try {
			start(update, game, serverFolder, world, "alice", "secret");
			boolean lobbySeen = false;
			long deadline = System.currentTimeMillis() + 120000L;
			// State 10 is in the game; the loop gives up after 2 minutes.
			while (client.client_state != 10 && System.currentTimeMillis() < deadline) {
				client.cycle();
				lobbySeen |= client.client_state == 7;
				Thread.sleep(5);
			}
			assertTrue("the lobby was entered", lobbySeen);
			assertEquals("the client state after the game login", 10, client.client_state);
			assertEquals(LoginStage.REPLY_ACCEPTED, LoginStatus.status);
			// One login for the lobby and one for the game, both under the same name.
			assertEquals(Arrays.asList("alice", "alice"), game.logins);
			// In the lobby: the world list, its worlds pinged, the name list and the news.
			WorldEntry entry = WorldList.worldEntries[world];
			assertEquals("127.0.0.1", entry.host);
			assertTrue(entry.ping >= 0);
			assertTrue(WorldList.worldEntries[world + 1].isMembers(false));
			assertEquals("localhost", entry.getLocation(0).name);
			assertEquals(21, AnimatedModelBuilder.unusedMarker);
			// The name list match ignores case.
			assertEquals(0, GeneralUtils.findIndexIgnoreCase("ALICE", (byte) 31));
			assertEquals("World " + world, client.news.getNewsItem(0, false).title);
			// In the game, through both ciphers: the fetch is read by the server, and the reply,
			// now counting the player, by the client.
			assertEquals(0, entry.playerCount);
			WorldList.fetch();
			deadline = System.currentTimeMillis() + 10000L;
			// The loop waits for the count and for state 10 together, so leaving the game does not
			// pass.
			while ((WorldList.worldEntries[world].playerCount != 1 || client.client_state != 10) && System.currentTimeMillis() < deadline) {
				client.cycle();
				Thread.sleep(5);
			}
			assertEquals(1, WorldList.worldEntries[world].playerCount);
			assertEquals(10, client.client_state);
			assertNotNull(CanvasSlot.connection);
			assertEquals(2, Collections.frequency(game.opcodes, 24));
		} finally {
			game.stop();
			update.stop();
		}
	}

	/**
	 * Starts both servers and the client with the given credentials.
	 */
	static void start(UpdateServer update, GameServer game, File serverFolder, int world, String name, String password) throws Exception {
		// Port 0 takes a free port; start returns the one bound.
		int updatePort = update.start(0);
		int gamePort = game.start(0);
		// Order: update host and port, game host and port, world, two zeros, RSA key file, name,
		// password.
		client.readSettings(new String[] { "localhost", String.valueOf(updatePort), "localhost", String.valueOf(gamePort), String.valueOf(world), "0", "0",
				new File(serverFolder, "rsa-public.properties").getPath(), name, password });
		client.start(client.openWindow());
	}

	/**
	 * A world id whose news port and the next world's (7000 plus the id) are free.
	 */
	static int freeWorld() {
		// Tries world ids 1 to 1999; each check binds and closes at once.
		for (int world = 1; world < 2000; world++) {
			try {
				new ServerSocket(7000 + world, 1, InetAddress.getLoopbackAddress()).close();
				new ServerSocket(7001 + world, 1, InetAddress.getLoopbackAddress()).close();
				return world;
			} catch (IOException exception) {
				/* taken */
			}
		}
		throw new IllegalStateException("no free news port");
	}
}
