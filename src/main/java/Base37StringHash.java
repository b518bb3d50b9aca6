/**
 * Base-37 names (a name packed into a long: letters 1 to 26, digits 27 to 36, anything else 0),
 * the file index of a definition id within its group of 128, and the count of pooled 30000-byte
 * buffers.
 */
final class Base37StringHash {
	static int largeBufferCount;
	static int decodeCount;

	/**
	 * Unpacks a base-37 name. Digit 0 (any other character when packed) becomes '_'. A value
	 * outside 1 to 37^12 - 1, or one ending in 0, gives null.
	 */
	static final String decode(long value, byte check) {
		decodeCount++;
		// 6582952005840035281 is 37^12, so a name has at most 12 characters.
		if(value <= 0L || value >= 6582952005840035281L) return null;
		// A zero last digit would end in '_', so such values give null.
		if(value % 37L == 0L) return null;
		int length = 0;
		// A first pass counts the digits so that the array fits the name exactly.
		for(long rest = value; rest != 0L; rest /= 37L) length++;
		char[] chars = new char[length];
		while(value != 0L) {
			int digit = (int) (value % 37L);
			value /= 37L;
			char c;
			if(digit == 0) c = '_';
			else if(digit <= 26) c = (char) ('a' + digit - 1);
			else c = (char) ('0' + digit - 27);
			chars[--length] = c;
		}
		return new String(chars);
	}

	/**
	 * Index of a definition within its archive group; definitions are stored 128 to a group.
	 */
	static final int fileIndex(int id, int check) {
		// For example, id 300 gives 44 (300 - 2 * 128).
		return id & 0x7f;
	}
}
