/**
 * Effect record whose constructor narrows four int arguments to bytes by casting and stores an int
 * key plus the caller's short and byte arrays as given, without copying.
 */
final class KeyedEffect extends EffectNode {
	byte firstByte;
	byte[] bytes;
	byte secondByte;
	byte thirdByte;
	int key;
	byte fourthByte;
	short[] shorts;

	KeyedEffect(int firstByte, int secondByte, int key, int thirdByte, int fourthByte, short[] shorts,
			byte[] bytes) {
		this.firstByte = (byte) firstByte;
		this.secondByte = (byte) secondByte;
		this.key = key;
		this.thirdByte = (byte) thirdByte;
		this.fourthByte = (byte) fourthByte;
		this.shorts = shorts;
		this.bytes = bytes;
	}
}
