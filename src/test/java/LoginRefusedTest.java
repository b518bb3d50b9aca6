import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;

/**
 * A login with an empty name against the stand-in servers: the server refuses it, and the client
 * goes back to the login state with the reply code kept. Needs a display for the window.
 */
public class LoginRefusedTest {
	@Rule
	public StandInServers servers = new StandInServers();

	@Test(timeout = 150000)
	public void emptyNameStaysAtTheLoginState() throws Exception {
		// Skipped on a headless machine.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		servers.logIn("", "secret");
		boolean loginSeen = false;
		long deadline = System.currentTimeMillis() + 120000L;
		// Cycles until any login reply code is set, for up to 2 minutes.
		while (LoginStatus.status == 0 && System.currentTimeMillis() < deadline) {
			client.cycle();
			// State 5 shows the lobby login was attempted.
			loginSeen |= client.client_state == 5;
			Thread.sleep(5);
		}
		// 50 further cycles let the client finish returning to the login state.
		for (int cycle = 0; cycle < 50; cycle++) {
			client.cycle();
			Thread.sleep(5);
		}
		assertTrue("the lobby login was sent", loginSeen);
		assertEquals(GameServer.REPLY_REFUSED, LoginStatus.status);
		assertEquals(3, client.client_state);
		assertEquals(0, LoginStage.stage);
		assertNull(CanvasSlot.connection);
		// The refusal came before any game login.
		assertTrue(servers.game.logins.isEmpty());
	}
}
