/**
 * Node that keeps a short array and a byte array exactly as passed, without copying.
 */
final class ShortByteArrayNode extends Node {
	short[] shortArray;

	byte[] byteArray;

	ShortByteArrayNode(short[] shortArray, byte[] byteArray) {
		this.shortArray = shortArray;
		this.byteArray = byteArray;
	}
}
