/**
 * Size arithmetic for textures that the toolkit can only allocate in powers of two.
 */
final class TextureMath {

	/**
	 * The smallest power of two that is at least value; 1 for values below 2.
	 */
	static final int nextPowerOfTwo(int check, int value) {
		int size = value - 1;
		// Smearing the top bit into every lower bit after the minus one gives all ones: 99 becomes
		// 127, plus one 128, while 8 stays 8.
		size |= size >>> 1;
		size |= size >>> 2;
		size |= size >>> 4;
		size |= size >>> 8;
		size |= size >>> 16;
		size++;
		// Zero and negative values smear to -1 and step to 0, so they yield 1.
		return size < 1 ? 1 : size;
	}
}
