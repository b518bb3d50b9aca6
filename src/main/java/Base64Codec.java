/**
 * Base64 text to bytes.
 */
final class Base64Codec {
	static int decodeCount;

	/**
	 * Decodes text (four characters to three bytes, padding ends a group early) through
	 * Base64Decoder.decodeBase64Into and returns exactly the bytes written.
	 */
	static final byte[] decodeBase64(int check, String text) {
		decodeCount++;
		byte[] buffer = new byte[(text.length() + 3) / 4 * 3];
		int length = Base64Decoder.decodeBase64Into(-1, buffer, text, 0);
		byte[] bytes = new byte[length];
		ArrayCopier.copyBytes(buffer, 0, bytes, 0, length);
		return bytes;
	}
}
