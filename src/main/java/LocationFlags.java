/**
 * Holds a packed int flag word and a mode value. Its accessors read one bit or a bit field of
 * flags. Some answer only for one exact guard value and otherwise return a fixed result, and some
 * overwrite a field first. Static helpers combine four location checks, size a decoded byte array
 * and copy a short array, each bumping its own call counter.
 */
final class LocationFlags extends CacheNode {
	int flags;
	static FontEntry cache;
	static int fieldBitsCount = 0;
	static int flag21Count = 0;
	int mode;
	static int hasFlag0Count = 0;
	static int collisionCount = 0;
	static int flagAtCount = 0;
	static int packedCount = 0;
	static int flag22Count = 0;
	static int copyCount = 0;
	static int decodeCount = 0;

	final int getFieldBits(byte guard) {
		fieldBitsCount++;
		if (guard > -27) {
			flags = -110;
		}
		// Only bits 18-20 of the mask survive the shift, so the result is 0 to 7; e.g. flags
		// 0x140000 (bits 18 and 20 set) gives 5.
		return (flags & 2090677) >> 18;
	}

	final boolean hasFlag21(boolean guard) {
		flag21Count++;
		if (guard) {
			mode = -43;
		}
		if ((flags >> 21 & 1) == 0) {
			return false;
		}
		return true;
	}

	final boolean hasFlag0(byte guard) {
		if (guard != -94) {
			return false;
		}
		hasFlag0Count++;
		if ((flags & 1) == 0) {
			return false;
		}
		return true;
	}

	static final boolean isCollision(int x, int y, byte guard) {
		collisionCount++;
		if (guard < 34) {
			return false;
		}
		// Single | and & evaluate all four checks every time; the result is true only when
		// checkFlags holds and at least one of the other three does.
		return (CollisionA.hasFlag(x, -1, y) | CollisionB.collidesB(y,
				(byte) -105, x) | MaskUtils.hasMaskFlags(x, y, 97))
				& LocationBase.checkFlags(x, 119, y);
	}

	final boolean hasFlagAt(byte guard, int bit) {
		if (guard != -37) {
			hasFlag0((byte) -7);
		}
		flagAtCount++;
		// The addition binds before the shift, so bit 3 tests bit 4 of flags.
		if ((1 & flags >> bit + 1) == 0) {
			return false;
		}
		return true;
	}

	final int getPacked(int guard) {
		packedCount++;
		if (guard != -1) {
			return 115;
		}
		return SettingsHelper.extractBits(flags, 114);
	}

	public static void releaseCache(boolean flag) {
		if (!flag) {
			cache = null;
		}
	}

	final boolean hasFlag22(int guard) {
		if (guard != 0) {
			return false;
		}
		flag22Count++;
		if ((1 & flags >> 22) == 0) {
			return false;
		}
		return true;
	}

	static final byte[] decodeBase64(int shift, String encoded) {
		decodeCount++;
		int length = encoded.length();
		if (length == 0) {
			return new byte[0];
		}
		// Length 6 gives padded 8 and size 6; the else branch then cuts it to 4.
		int padded = length + 3 & ~3;
		int size = padded / 4 * 3;
		// trailing padding characters reduce the decoded size
		if (length > padded - 2
				&& ~LocationBase.decodeChar(encoded.charAt(padded - 2),
						shift - 1) != 0) {
			if (length <= padded - 1
					|| ~LocationBase
							.decodeChar(encoded.charAt(padded - 1),
									~shift) == 0) {
				size--;
			}
		} else {
			size -= 2;
		}
		byte[] bytes = new byte[size];
		Base64Decoder.decodeBase64Into(-1, bytes, encoded, shift);
		return bytes;
	}

	static final short[] copyShorts(int length, boolean guard, short[] source) {
		if (!guard) {
			LocationFlags.copyShorts(40, false, null);
		}
		copyCount++;
		short[] copy = new short[length];
		ArrayCopier.copy(source, 0, copy, 0, length);
		return copy;
	}

	LocationFlags(int packed, int mode_) {
		flags = packed;
		mode = mode_;
	}
}
