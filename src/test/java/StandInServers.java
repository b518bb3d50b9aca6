import java.io.File;

import org.junit.rules.TemporaryFolder;

/**
 * A test's stand-in servers in one process, on free ports, their files in a temporary folder,
 * and the client logged in to them (logIn); they are stopped after the test. Needs a display
 * for the client's window.
 */
public class StandInServers extends TemporaryFolder {
	UpdateServer update;
	GameServer game;

	/** Starts both servers and the client, logged in with the name and the password. */
	final void logIn(String name, String password) throws Exception {
		File serverFolder = newFolder("server");
		update = new UpdateServer(serverFolder);
		int world = LoginTest.freeWorld();
		// The game server gets the free world and the one after it.
		game = new GameServer(update, new int[] { world, world + 1 });
		LoginTest.start(update, game, serverFolder, world, name, password);
	}

	/**
	 * Runs the client's cycles until the game server has read a packet of the opcode, at most
	 * 20 seconds; whether it has.
	 */
	final boolean awaitRead(int opcode) throws InterruptedException {
		// The 20-second bound makes a packet that is never sent fail the test instead of hanging
		// it.
		long deadline = System.currentTimeMillis() + 20000L;
		while (!game.opcodes.contains(opcode) && System.currentTimeMillis() < deadline) {
			client.cycle();
			Thread.sleep(5);
		}
		// Checked again after the loop, so a packet read during the last cycle still counts.
		return game.opcodes.contains(opcode);
	}

	@Override
	protected void after() {
		// Either server is null when logIn did not run or failed before creating it.
		if (game != null)
			game.stop();
		if (update != null)
			update.stop();
		super.after();
	}
}
