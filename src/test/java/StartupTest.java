import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start-up against the stand-in update server, in one process: the client is set up as
 * client.main does it, in its window (a display is needed), and its main-loop cycle runs the
 * start-up stages until loading ends.
 */
public class StartupTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 120000)
	public void stagesRunToTheLoginState() throws Exception {
		File serverFolder = folder.newFolder("server");
		UpdateServer server = new UpdateServer(serverFolder);
		int port = server.start(0);
		// The signlink keeps the preferences in the user's home: here a folder of the test's own.
		String home = System.getProperty("user.home");
		// The previous home is put back in the finally block.
		System.setProperty("user.home", folder.newFolder("home").getPath());
		try {
			client.readSettings(new String[] { "localhost", String.valueOf(port), "localhost", "43594", "1", "0", "0",
					new File(serverFolder, "rsa-public.properties").getPath() });
			client.start(client.openWindow());
			// The start-up begins at its first stage.
			assertSame(LoadingStage.WAIT_FOR_MEMORY, LoadingState.currentStage);
			List stages = new ArrayList();
			// One 100-second deadline bounds all three waits. It is below the 120-second timeout,
			// so a stuck start-up fails an assertion with its message rather than the timeout.
			long deadline = System.currentTimeMillis() + 100000L;
			while (client.client_state != 3 && System.currentTimeMillis() < deadline) {
				// record adds only stages that differ from the last one. A stage entered and left
				// within a single cycle is never seen, and the list check then fails.
				record(stages);
				client.cycle();
				record(stages);
				Thread.sleep(5);
			}
			assertEquals("the client state at the end of loading", 3, client.client_state);
			assertSame(TrigTables.finalStage, LoadingState.currentStage);
			// Every stage from WAIT_FOR_MEMORY to FINISH ran, one after another, up to the final one.
			List expected = new ArrayList();
			// Indexes 0 to the final stage's index, each once and in order, with no gaps or
			// repeats.
			for (int stage = 0; stage <= TrigTables.finalStage.index; stage++)
				expected.add(stage);
			assertEquals(expected, stages);
			// The loading fonts: their ids from the group names, metrics and glyphs loaded.
			assertArrayEquals(new int[] { 0, 1, 2 }, GameSettings.getSettings(false));
			assertEquals(3, FontLoader.countLoaded());
			assertEquals(3, ArchiveList.fontEntries.length);
			for (FontEntry entry : ArchiveList.fontEntries)
				assertNotNull(entry);
			assertNotNull(ErrorUtilities.textureProvider);
			assertTrue(SessionState.configsLoaded);
			// The collision map of each plane covers the 104 x 104 tile scene and its border.
			for (int plane = 0; plane < 4; plane++) {
				// 110 is the 104-tile scene plus 6 tiles of border.
				assertEquals(110, ClientReset.collisionMaps[plane].flags.length);
				assertEquals(110, ClientReset.collisionMaps[plane].flags[0].length);
			}
			// FINISH released the loading-screen data.
			assertEquals(null, LoadingArchives.archive32);
			// Entering the login state queues the login track (track 0 of the music archive): the
			// cycles fade out what plays, load the track and its instrument, and start it.
			while (!SizeTables.audioPlayer.isPlaying() && System.currentTimeMillis() < deadline) {
				client.cycle();
				Thread.sleep(5);
			}
			assertTrue("the login music plays", SizeTables.audioPlayer.isPlaying());
			// It plays at the preferences' music volume; a new volume, scaled by that, restarts the
			// track at it.
			assertEquals(GameSettings.preferences.musicVolume, SizeTables.audioPlayer.getLevel());
			// The level is scaled by 128/256, so a music volume of 200 gives 100.
			int level = 128 * GameSettings.preferences.musicVolume >> 8;
			MusicTrack.setVolume(SizeTables.audioPlayer.getLevel(), 0, 0, 128);
			// The new level takes effect only through the cycles, so the loop waits for it.
			while (SizeTables.audioPlayer.getLevel() != level && System.currentTimeMillis() < deadline) {
				client.cycle();
				Thread.sleep(5);
			}
			assertEquals(level, SizeTables.audioPlayer.getLevel());
			assertTrue(SizeTables.audioPlayer.isPlaying());
		} finally {
			// The frame is null when the window was never opened.
			if (MainWindowHolder.frame != null)
				MainWindowHolder.frame.dispose();
			server.stop();
			System.setProperty("user.home", home);
		}
	}

	/**
	 * Adds the current stage to the list when it differs from the last one added.
	 */
	private static void record(List stages) {
		if (LoadingState.currentStage == null)
			return;
		int stage = LoadingState.currentStage.index;
		// The Integer is unboxed for !=, so values are compared and not identities.
		if (stages.isEmpty() || (Integer) stages.get(stages.size() - 1) != stage)
			stages.add(stage);
	}

	/**
	 * The reader thread fills its ring buffer to the full mark, the consumer drains it, and the
	 * thread must go on filling from where both positions meet (equal positions: empty).
	 */
	@Test(timeout = 10000)
	public void streamReaderRefillsAfterItWasFullAndDrained() throws IOException, InterruptedException {
		// Bytes 1 to 25 are never 0, so any slot of received left unfilled would fail the
		// comparison.
		byte[] data = new byte[25];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i + 1);
		// A 10-byte buffer holding 25 bytes has to fill and be drained more than twice, so its
		// positions wrap around.
		BackgroundStreamReader reader = new BackgroundStreamReader(new ByteArrayInputStream(data), 10);
		byte[] received = new byte[data.length];
		int total = 0;
		while (total < data.length) {
			// Waits for the buffer to fill up before draining it, so that it is full each time.
			Thread.sleep(50);
			// readBytes writes at offset total and returns how many bytes it copied.
			total += reader.readBytes(total, false, received, data.length - total);
		}
		assertArrayEquals(data, received);
	}
}
