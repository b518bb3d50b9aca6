import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;

/**
 * The lobby's connection lost: the client logs out (RandomBrickOperation.resumeLogin in the
 * lobby state), the game state reset runs, and the client is back at the login state. Needs a
 * display for the window.
 */
public class LogoutTest {
	@Rule
	public StandInServers servers = new StandInServers();

	@Test(timeout = 150000)
	public void lostLobbyConnectionLogsOut() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		servers.logIn("alice", "secret");
		long deadline = System.currentTimeMillis() + 120000L;
		// State 7 is the lobby; the loop gives up after 2 minutes.
		while (client.client_state != 7 && System.currentTimeMillis() < deadline) {
			client.cycle();
			Thread.sleep(5);
		}
		assertEquals("in the lobby", 7, client.client_state);
		// Stopping the game server drops the lobby's connection.
		servers.game.stop();
		// The connection's reader sees the end of its stream before the next cycle reads
		// packets, which then comes before the lobby could finish and leave for the game.
		Thread.sleep(1000);
		deadline = System.currentTimeMillis() + 20000L;
		// Cycles while still in the lobby, for up to 20 s.
		while (client.client_state == 7 && System.currentTimeMillis() < deadline) {
			client.cycle();
			Thread.sleep(5);
		}
		// 50 further cycles let the reset finish.
		for (int cycle = 0; cycle < 50; cycle++) {
			client.cycle();
			Thread.sleep(5);
		}
		assertEquals(3, client.client_state);
		assertNull(CanvasSlot.connection);
		// A static counter that is never reset here, so only "more than zero" is checked.
		assertTrue(LogoutHandler.logoutCount > 0);
	}
}
