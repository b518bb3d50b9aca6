/**
 * Something that hands out a packet parser.
 */
interface PacketParserProvider {
	/**
	 * Hands out the parser that ParserHolder keeps for later use.
	 */
	PacketParser getPacketParser(int check);
}
