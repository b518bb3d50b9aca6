import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A player's public chat, as the player update hands it to ChatEffectNode.add_message, goes to
 * the front of the chat history with its type, sender and text; the public chat of a name on the
 * ignore list is left out.
 */
public class ChatTest {

	@Test
	public void publicChatIsAddedNewestFirst() {
		// Type 2 is public chat; the shown name may carry an icon tag that the display name does
		// not.
		ChatEffectNode.add_message("<img=0>Ann", "ann", -1, "Ann", 2, "first", 0);
		ChatEffectNode.add_message("Bob", "bob", -1, "Bob", 2, "hello", 0);
		assertEquals("hello", ChatHistory.texts[0]);
		assertEquals(2, ChatHistory.types[0]);
		assertEquals("Bob", ChatHistory.displayNames[0]);
		assertEquals("first", ChatHistory.texts[1]);
		assertEquals("<img=0>Ann", ChatHistory.shownNames[1]);
	}

	@Test
	public void ignoredNameIsFilteredOut() {
		byte[] lengths = new byte[256];
		// Every one of the 256 symbols gets an 8-bit code, enough to write and read the text.
		java.util.Arrays.fill(lengths, (byte) 8);
		TextCodec.setHuffman(new Huffman(lengths), 90);
		Packet ignores = new Packet(new byte[10]);
		ignores.writeByte((byte) 0, 1);
		ignores.writeString(0, "Bob");
		ignores.position = 0;
		ChatPackets.readIgnores(ignores);
		try {
			ChatPackets.readPublic(message("bob", "ignored"));
			ChatPackets.readPublic(message("carl", "shown"));
			assertEquals("shown", ChatHistory.texts[0]);
			assertEquals("carl", ChatHistory.displayNames[0]);
			assertEquals(false, "ignored".equals(ChatHistory.texts[1]));
		} finally {
			// Clears the ignore list state so it does not carry into other tests.
			IgnoreListState.instanceCounter = 0;
		}
	}

	/** A public chat packet: the sender's name and the huffman-coded text. */
	private static Packet message(String name, String text) {
		Packet message = new Packet(new byte[100]);
		message.writeString(0, name);
		// Coded with the Huffman table the test sets.
		Projectile.writeString(text, message, -201);
		message.position = 0;
		return message;
	}
}
