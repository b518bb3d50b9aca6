import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The game server's port cycling: initial port, second port with the alternate flag, second
 * port without it, then the initial port again.
 */
public class ServerTest {

	@Test
	public void portsCycleThroughThreeStates() throws Exception {
		Server server = new Server();
		server.host = "127.0.0.1";
		server.initial_port = 1;
		server.second_port = 2;
		SignLink signlink = new SignLink(true, null);
		// Each row is {port, alternate flag}; the fourth row repeats the first, so the cycle has
		// three states.
		int[][] expected = { { 1, 0 }, { 2, 1 }, { 2, 0 }, { 1, 0 } };
		for (int[] state : expected) {
			// The port comes from the server's fields, not from this argument: it is 1 or 2, never
			// 43594.
			SignlinkRequest request = server.createRequest(43594, signlink);
			// The socket request carries the port and the alternate flag.
			assertEquals(state[0], request.intArg);
			assertEquals(state[1] == 1, request.extraArg == Boolean.TRUE);
			server.toggleFlags((byte) 100);
		}
	}
}
