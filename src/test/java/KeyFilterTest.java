import static org.junit.Assert.assertEquals;

import java.awt.Canvas;
import java.awt.event.KeyEvent;

import org.junit.Test;

/**
 * A typed character is taken (queued, its event consumed) only when TimedStringEntry.isPrintableChar
 * allows it: printable ASCII, Latin-1 and five cp1252 extras, not the controls between them nor
 * the other cp1252 characters.
 */
public class KeyFilterTest {

	@Test
	public void onlyPrintableCharactersAreTaken() {
		KeyboardInput keyboard = new KeyboardInput(new Canvas());
		assertEquals(true, typed(keyboard, 'a'));
		assertEquals(true, typed(keyboard, '\u00e9'));
		assertEquals(true, typed(keyboard, '\u20ac'));
		// DEL and a C1 control lie between the printable ASCII and Latin-1 ranges.
		assertEquals(false, typed(keyboard, '\u007f'));
		assertEquals(false, typed(keyboard, '\u0085'));
		assertEquals(false, typed(keyboard, '\u201a'));
	}

	private static boolean typed(KeyboardInput keyboard, char c) {
		// A KEY_TYPED event must carry VK_UNDEFINED, or the KeyEvent constructor throws.
		KeyEvent event = new KeyEvent(new Canvas(), KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, c);
		keyboard.keyTyped(event);
		// A consumed event is the sign that the character was taken.
		return event.isConsumed();
	}
}
