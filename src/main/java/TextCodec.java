final class TextCodec {

	// The huffman table for chat text, loaded at startup.
	static Huffman huffman;
	static int setCount;

	static final void setHuffman(Huffman huffman, int check) {
		setCount++;
		// Replaces any earlier table; null is stored as given.
		TextCodec.huffman = huffman;
	}
}
