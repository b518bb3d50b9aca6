import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The GL, native and DirectX toolkits, chosen by the toolkit argument, need native libraries
 * (jaggl, sw3d, ellevio) that this machine lacks, so the toolkit creation of the switch that the
 * start-up's last stage makes falls back to the software toolkit, the chosen toolkit staying the
 * preference; the native peers' releases wait in PendingCallbackQueue while a lock is held.
 */
public class NativeToolkitTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 30000)
	public void glNativeAndDirectXToolkitsFallBackToSoftware() throws Exception {
		String home = System.getProperty("user.home");
		// The client's home folder becomes the temporary folder; the finally block restores it.
		System.setProperty("user.home", folder.getRoot().getPath());
		try {
			// Toolkits 1 to 3: GL, native and DirectX.
			for (int toolkit = 1; toolkit <= 3; toolkit++) {
				// The seventh argument is the toolkit.
				client.readSettings(new String[] { "localhost", "43595", "localhost", "43594", "1", "0", String.valueOf(toolkit) });
				client.start(client.openWindow());
				// The toolkit creation of the start-up's last switch (MidiVoiceMixer.reloadAssets).
				ClientInputStream.reset(GameSettings.preferences.toolkitPreference, 0, true);
				// Slot 0 is the software toolkit.
				assertEquals(0, ActiveToolkit.currentSlot);
				assertTrue(GraphicsToolkit.graphics_toolkit instanceof SoftwareCanvas2D);
				// The fallback leaves the stored preference as chosen.
				assertEquals(toolkit, GameSettings.preferences.toolkitPreference);
				// Each round opens a new window, so the old one is disposed.
				MainWindowHolder.frame.dispose();
			}
		} finally {
			System.setProperty("user.home", home);
		}
	}

	/** A peer that records its releases. */
	private static final class Peer implements NativePeer {
		private final List releases;
		private final String name;

		Peer(List releases, String name) {
			this.releases = releases;
			this.name = name;
		}

		@Override
		public void H(boolean flag) {
			releases.add(name + " " + flag);
		}
	}

	@Test
	public void releasesWaitForTheLockAndRunInOrder() {
		List releases = new ArrayList();
		// Without a lock a peer is released at once.
		PendingCallbackQueue.queueOrComplete(new Peer(releases, "a"), (byte) -27);
		assertEquals("[a false]", releases.toString());

		// Under two nested locks the releases wait until the outer one is let go, then run in the
		// order they were queued.
		PendingCallbackQueue.acquireLock(-23634);
		PendingCallbackQueue.acquireLock(-23634);
		PendingCallbackQueue.queueOrComplete(new Peer(releases, "b"), (byte) -27);
		PendingCallbackQueue.queueOrComplete(new Peer(releases, "c"), (byte) -27);
		// Only the inner lock is let go, so nothing runs yet.
		PendingCallbackQueue.releaseLock(-1);
		assertEquals("[a false]", releases.toString());
		PendingCallbackQueue.releaseLock(-1);
		// Queued releases run with true, in queue order.
		assertEquals("[a false, b true, c true]", releases.toString());

		// While paused, releases are dropped.
		PendingCallbackQueue.setPaused(true, (byte) 82);
		PendingCallbackQueue.queueOrComplete(new Peer(releases, "d"), (byte) -27);
		PendingCallbackQueue.setPaused(false, (byte) 82);
		// d was dropped, so the count stays 3.
		assertEquals(3, releases.size());
	}
}
