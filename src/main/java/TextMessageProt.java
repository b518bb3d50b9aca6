/**
 * The packet object is built once, when the class loads.
 */
final class TextMessageProt {

	// A length byte, then the text as a cp1252 string.
	static OutgoingPacket TEXT_MESSAGE_PACKET = new OutgoingPacket(170, -1);
	static int interfaceOnObjectCount;
}
