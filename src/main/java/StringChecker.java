import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Base of the AWT component wrappers built by CollisionMap.createAwtWrapper; also holds the name
 * list read in the lobby and small string and file helpers.
 */
abstract class StringChecker {

	// Names sent by the lobby server, decoded from their base-37 hashes.
	static String[] names;
	static int readFileCount;
	static int isValidCount;

	/**
	 * Reads length bytes from the start of the file. A missing or short file gives null.
	 */
	static final byte[] readFile(int length, int check, File file) {
		readFileCount++;
		FileInputStream in = null;
		try {
			// A negative length throws here, since only IOException is caught; length 0 gives an
			// empty array once the file opens.
			byte[] data = new byte[length];
			in = new FileInputStream(file);
			int offset = 0;
			while (offset < length) {
				int read = in.read(data, offset, length - offset);
				// The file ended before length bytes were read.
				if (read < 0)
					return null;
				offset += read;
			}
			return data;
		} catch (IOException e) {
			return null;
		} finally {
			// Runs on every return, the early null included.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * True when the string is a whole number in the given radix: digits only, with one leading
	 * '+' or '-' when signed is true. "-12" is valid in radix 10, "1a" is not, and "" is not.
	 */
	static final boolean isValid(int radix, String string, boolean signed, int check) {
		isValidCount++;
		int length = string.length();
		int start = 0;
		if (signed && length > 0) {
			char first = string.charAt(0);
			if (first == '-' || first == '+')
				start = 1;
		}
		if (start >= length)
			return false;
		for (int index = start; index < length; index++) {
			// Character.digit also accepts non-ASCII digits, and any radix outside 2 to 36 gives
			// false.
			if (Character.digit(string.charAt(index), radix) < 0)
				return false;
		}
		return true;
	}
}
