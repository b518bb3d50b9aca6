import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A player's public chat, as the player update hands it to ChatEffectNode.add_message, goes to
 * the front of the chat history with its type, sender and text.
 */
public class ChatTest {

	@Test
	public void publicChatIsAddedNewestFirst() {
		ChatEffectNode.add_message("<img=0>Ann", "ann", -1, "Ann", 2, "first", 0);
		ChatEffectNode.add_message("Bob", "bob", -1, "Bob", 2, "hello", 0);
		assertEquals("hello", ChatHistory.texts[0]);
		assertEquals(2, ChatHistory.types[0]);
		assertEquals("Bob", ChatHistory.displayNames[0]);
		assertEquals("first", ChatHistory.texts[1]);
		assertEquals("<img=0>Ann", ChatHistory.shownNames[1]);
	}
}
