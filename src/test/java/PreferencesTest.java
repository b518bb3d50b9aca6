import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The preferences through their own store and load: a start loads them through the signlink from
 * preferences.dat in the user's home, store_preferences writes them back there, and the next start
 * loads what was stored; a toolkit argument overrides the stored toolkit.
 */
public class PreferencesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 20000)
	public void storedPreferencesLoadOnTheNextStart() throws Exception {
		String home = System.getProperty("user.home");
		System.setProperty("user.home", folder.getRoot().getPath());
		try {
			// A first start, with no file yet and toolkit 1 given: the low preset is chosen and
			// stored as the preset's callers store it.
			client.readSettings(new String[] { "localhost", "43595", "localhost", "43594", "1", "0", "1" });
			ClientPreferences first = (ClientPreferences) GameSettings.preferences;
			first.applyLowPreset((byte) 47);
			first.store_preferences(-2, SignalEffectNode.signlink);
			assertEquals(PreferencesCodec.getEncodedSize((byte) -122), new File(folder.getRoot(), "preferences.dat").length());

			// The next start, without a toolkit argument, loads the stored toolkit and preset.
			client.readSettings(new String[] { "localhost", "43595", "localhost", "43594", "1", "0" });
			ClientPreferences next = (ClientPreferences) GameSettings.preferences;
			assertNotSame(first, next);
			assertEquals(1, next.toolkitPreference);
			assertEquals(1, next.preset);
			assertEquals(2, next.renderMode);
			assertFalse(next.enabled);
			assertFalse(next.roofs);
			assertFalse(next.groundDecoration);
			assertFalse(next.loadingScreens);
			assertEquals(0, next.antiAliasing);

			// A start with toolkit 0 given keeps the stored preset but takes the argument's toolkit.
			client.readSettings(new String[] { "localhost", "43595", "localhost", "43594", "1", "0", "0" });
			assertEquals(0, GameSettings.preferences.toolkitPreference);
			assertEquals(1, ((ClientPreferences) GameSettings.preferences).preset);

			// Water detail, from a preset through the file, is the level the scene reads.
			((ClientPreferences) GameSettings.preferences).applyUltraPreset(false);
			((ClientPreferences) GameSettings.preferences).store_preferences(-2, SignalEffectNode.signlink);
			client.readSettings(new String[] { "localhost", "43595", "localhost", "43594", "1", "0" });
			assertEquals(2, GameSettings.preferences.waterDetail);
		} finally {
			System.setProperty("user.home", home);
		}
	}
}
