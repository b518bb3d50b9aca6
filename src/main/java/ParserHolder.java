/**
 * Holds the packet parser handed out by ParserProviderImpl.
 */
final class ParserHolder {
	/**
	 * Null until a parser is stored here; readers see null before then.
	 */
	static PacketParser packetParser;
}
