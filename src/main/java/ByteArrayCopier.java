/**
 * Copies byte arrays through ArrayCopier.copy, returning null for a null source and counting each
 * request in copyCount; reset clears the shared cache field.
 */
final class ByteArrayCopier {
	static int copyCount;
	static RenderAnimTypeList cache;
	
	static final byte[] copyBytes(byte source[], boolean _ignored) {
		if (_ignored)
			return copyBytes(source, false);
		
		copyCount++;
		if (source == null)
			return null;

		byte copy[] = new byte[source.length];
		ArrayCopier.copy(source, 0, copy, 0, source.length);
		return copy;
	}
	
	public static void reset(int target) {
		cache = null;
		// Throws an ArithmeticException when (target - 2) / 41 is zero.
		target = -14 % ((target - 2) / 41);
	}
}
