/**
 * Cache archive 10, which holds the huffman table.
 */
class HuffmanArchive {
	static Js5 archive10;
}
