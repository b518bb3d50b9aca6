/**
 * Location file of each region of the scene, and the byte a character has in fonts.
 */
final class MapPlaneData {
	static byte[][] locations;

	/**
	 * The cp1252 byte of a character, as NodeCache.toCp1252Bytes gives it; 63 for characters
	 * outside cp1252.
	 */
	static final byte encodeChar(char c, byte check) {
		// Only the first byte is taken, since each character encodes to one cp1252 byte.
		return NodeCache.toCp1252Bytes(22008, String.valueOf(c))[0];
	}
}
