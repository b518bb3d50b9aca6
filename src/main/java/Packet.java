/*
 * Wraps a byte array `data` and a cursor `position` as a buffer that reads and writes numbers and
 * strings in many encodings: big-endian, little-endian, mixed byte orders, bytes offset by 128 or
 * negated, variable-length smarts, and NUL-terminated or length-prefixed strings. Every read or
 * write works at `position` and advances it by the bytes used. The "Behind" writers instead patch
 * bytes that sit before `position`, such as a length slot in front of a body that has already been
 * written. The checksum, RSA and XTEA methods run over ranges that end at `position`. Most methods
 * also bump a static per-method call counter.
 */
import java.math.BigInteger;

class Packet extends CacheNode {
	final int readIntV2(boolean write) {
		if (write) {
			writeIntLittleEndian(-40, 69);
		}
		Packet.readIntV2Calls++;
		position += 4;
		// Byte order is 16, 24, 0, 8 by bit shift, matching writeIntV2; e.g. bytes 02 01 04 03
		// give 0x01020304.
		return (data[-2 + position] & 0xff) + (((0xff & data[-4 + position]) << 16) + (~0xffffff & data[position - 3] << 24) - -((data[-1 + position] & 0xff) << 8));
	}
	final String readVersionedString(int mode) {
		String out;
			Packet.readVersionedStringCalls++;
			// A leading version byte must be zero; the text after it is NUL-terminated.
			byte version = data[position++];
			if (mode != 3) {
				data = null;
			}
			if (version != 0) {
				throw new IllegalStateException("Bad version number in gjstr2");
			}
			int start = position;
			while (data[position++] != 0) {
				/* empty */
			}
			// The length leaves out the terminator, while `position` has already moved past it;
			// e.g. bytes 00 'a' 'b' 00 give length 2.
			int length = -start + position - 1;
			if (length == 0) {
				return "";
			}
			out = (StringDecoder.decodeString(start, length, data, (byte) 101));
			return out;
	}
	final int readShortLE(int check) {
		Packet.readShortLECalls++;
		if (check <= 75) {
			readIntV2(true);
		}
		position += 2;
		int value = (data[-2 + position] & 0xff) + ((data[-1 + position] & 0xff) << 8);
		// Sign-extends the unsigned 16-bit value; e.g. bytes FF FF give 65535, then -1.
		if (value > 32767) {
			value -= 65536;
		}
		return value;
	}
	final void write128Byte(int marker, int value) {
		Packet.write128ByteCalls++;
		// Stores 128 - value, which read128Byte inverts; e.g. 5 is stored as 123 and read back as
		// 128 - 123 = 5.
		data[position++] = (byte) (-value + 128);
	}
	final void writeIntV1(int marker, int value) {
		Packet.writeIntV1Calls++;
		// Byte order is 8, 0, 24, 16 by bit shift; readIntV1 reassembles the same order.
		data[position++] = (byte) (value >> 8);
		data[position++] = (byte) value;
		data[position++] = (byte) (value >> 24);
		data[position++] = (byte) (value >> 16);
		if (marker != 8388607) {
			position = 114;
		}
	}
	final int readExtendedUSmart(byte check) {
		if (check <= 64) {
			position = -16;
		}
		Packet.readExtendedUSmartCalls++;
		int total = 0;
		int part;
		// Each 32767 from readUSmart means "more follows", so the values are summed up to and
		// including the first smaller one; e.g. smarts 32767 then 5 give 32772.
		for (part = readUSmart((byte) 119); part == 32767; part = readUSmart((byte) 81)) {
			total += 32767;
		}
		total += part;
		return total;
	}
	final int readIntLE(byte check) {
		if (check <= 125) {
			data = null;
		}
		position += 4;
		Packet.readIntLECalls++;
		return (0xff00 & data[-3 + position] << 8) + (~0xffffff & data[-1 + position] << 24) - (-(0xff0000 & data[-2 + position] << 16) - (0xff & data[-4 + position]));
	}
	final int writeRangeChecksum(int start, int mode) {
		if (mode != 3) {
			data = null;
		}
		Packet.writeRangeChecksumCalls++;
		// The checksum covers the bytes from start up to `position` and is then appended
		// big-endian, so it is not part of its own range.
		int checksum = Checksum.calculate(data, start, (byte) 109, position);
		writeInt(checksum, (byte) 27);
		return checksum;
	}
	final void writeIntV2(boolean keep, int value) {
		Packet.writeIntV2Calls++;
		data[position++] = (byte) (value >> 16);
		data[position++] = (byte) (value >> 24);
		data[position++] = (byte) value;
		data[position++] = (byte) (value >> 8);
		if (!keep) {
			data = null;
		}
	}
	final byte readByteA(byte check) {
		Packet.readByteACalls++;
		if (check <= 75) {
			return (byte) 78;
		}
		return (byte) (data[position++] - 128);
	}
	final int readIntV1(int check) {
		position += 4;
		if (check != 18523) {
			data = null;
		}
		Packet.readIntV1Calls++;
		return (0xff & data[-3 + position]) + (((0xff00 & data[-4 + position] << 8) + (~0xffffff & data[-2 + position] << 24)) - -(data[-1 + position] << 16 & 0xff0000));
	}
	final void writeString(int marker, String string) {
		Packet.writeStringCalls++;
		// NUL is rejected because the written string is terminated by a zero byte, and readString
		// stops at the first zero.
		int nulIndex = string.indexOf(0);
		if (nulIndex >= 0) {
			throw new IllegalArgumentException(new StringBuilder("NUL character at ").append(nulIndex).append(" - cannot pjstr").toString());
		}
		// encodeCp1252 returns the number of bytes it wrote, and that count advances the cursor.
		position += TextureLayer.encodeCp1252(string, (byte) -114, 0, string.length(), data, position);
		data[position++] = (byte) 0;
	}
	final int readSmartOffset(boolean reset) {
		Packet.readSmartOffsetCalls++;
		// Peeks at the first byte without consuming it. Below 128 it reads one byte minus 64,
		// giving -64..63; otherwise it reads an unsigned short minus 49152, giving -16384..16383.
		int value = 0xff & data[position];
		if (reset) {
			position = -110;
		}
		if (value < 128) {
			return -64 + readUByte(120);
		}
		return -49152 + readUShort((byte) -75);
	}
	final int read128Byte(int marker) {
		Packet.read128ByteCalls++;
		return (-data[position++] + 128 & 0xff);
	}
	final String readUTF8String(byte check) {
		Packet.readUTF8StringCalls++;
		String value;
			// Layout is a zero version byte, a varint length, then UTF-8 bytes, the same layout
			// writeSizedString produces.
			int version = data[position++];
			if (version != 0) {
				throw new IllegalStateException("Bad version number in gUTF8");
			}
			int length = readVarInt((byte)-123);
			if (length + position > data.length) {
				throw new IllegalStateException("Length of string is longer than available data");
			}
			// Decoding starts at the current `position`; the cursor moves past the text only
			// afterwards.
			value = (Camera.decodeUtf8(data, true, position, length));
			if (check <= 47) {
				readSmartOffset(true);
			}
			position += length;
			return value;
	}
	final byte readByteS(boolean check) {
		if (!check) {
			writeChecksum(117);
		}
		Packet.readByteSCalls++;
		return (byte) (128 + -data[position++]);
	}
	final int readUByteC(byte check) {
		if (check != -104) {
			position = -79;
		}
		Packet.readUByteCCalls++;
		// Negates then masks; e.g. stored 0xFB (-5) yields 5.
		return 0xff & -data[position++];
	}
	final int readInt(boolean reset) {
		if (reset) {
			position = -121;
		}
		Packet.readIntCalls++;
		position += 4;
		// Big-endian signed int; the top byte's shift to bit 24 carries the sign.
		return (0xff00 & data[-2 + position] << 8) + (((data[-3 + position] & 0xff) << 16) + (data[-4 + position] << 24 & ~0xffffff) + (0xff & data[-1 + position]));
	}
	final long readLong(boolean check) {
		Packet.readLongCalls++;
		if (!check) {
			return 85L;
		}
		// Both halves are masked to unsigned, so a negative low word does not subtract from the
		// high one; e.g. high 1, low -1 gives 0x1FFFFFFFF.
		long high = readInt(false) & 0xFFFFFFFFL;
		long low = readInt(false) & 0xFFFFFFFFL;
		return (high << 32) + low;
	}
	// Replaces the buffer contents with their RSA transform, prefixed by its length.
	final void encryptRsa(byte check, BigInteger modulus, BigInteger exponent) {
		Packet.encryptRsaCalls++;
		// Everything from index 0 up to `position` is taken as the plaintext.
		int length = position;
		position = 0;
		byte[] bytes = new byte[length];
		readBytes(bytes, length, -7861, 0);
		// BigInteger reads the bytes as a signed big-endian two's-complement number, and
		// toByteArray may add a leading sign byte, so the output length can differ from the input.
		BigInteger big = new BigInteger(bytes);
		BigInteger result = big.modPow(exponent, modulus);
		byte[] encrypted = result.toByteArray();
		// The result is written only for check -118. It is written from index 0 as a two-byte
		// length followed by the bytes; -118 ^ 0x3ec0 equals -16054, the value writeBytes expects.
		if (check == -118) {
			position = 0;
			writeShort(-2045573048, encrypted.length);
			writeBytes(encrypted.length, check ^ 0x3ec0, encrypted, 0);
		}
	}

	final boolean verifyChecksum(int check) {
		// Steps back over the trailing four-byte checksum, which readInt then consumes again,
		// leaving `position` where it started.
		position -= 4;
		Packet.verifyChecksumCalls++;
		int actual = Checksum.calculate(data, 0, (byte) 109, position);
		// Throws ArithmeticException when check is between -16 and 82, because the divisor becomes
		// zero; the callers shown pass -41 and -90.
		int dummy = -112 % ((33 - check) / 50);
		int expected = readInt(false);
		if (expected == actual) {
			return true;
		}
		return false;
	}
	Packet(byte[] data) {
		this.data = data;
		position = 0;
	}
	final int readUByte(int check) {
		Packet.readUByteCalls++;
		return 0xff & data[position++];
	}
	final void readBytes(byte[] bytes, int length, int marker, int offset) {
		Packet.readBytesCalls++;
		// Copies only when marker is -7861; any other marker reads nothing and leaves `position`
		// unchanged.
		if (marker == -7861) {
			for (int index = offset; length + offset > index; index++) {
				bytes[index] = data[position++];
			}
			return;
		}
	}
	final void writeShortLittleEndian(int check, int value) {
		data[position++] = (byte) value;
		if (check != 4) {
			data = null;
		}
		Packet.writeShortLittleEndianCalls++;
		data[position++] = (byte) (value >> 8);
	}
	final void writeSmart(int value, byte check) {
		if (check != -59) {
			position = 77;
		}
		// Writes 7-bit groups from the most significant down, and each OR constant sets bit 0x80
		// of the written byte to mark continuation. E.g. 300 becomes 0x82 0x2C, which readVarInt
		// decodes as (2 << 7) | 44.
		if ((value & ~0x7f) != 0) {
			if ((value & ~0x3fff) != 0) {
				if ((value & ~0x1fffff) != 0) {
					if ((value & 0xf0000000) != 0) {
						writeByte((byte) -98, 0x80 | value >>> 28);
					}
					writeByte((byte) -125, (0x100d4d2a | value) >>> 21);
				}
				writeByte((byte) -125, (value | 0x2029e4) >>> 14);
			}
			writeByte((byte) -88, (value | 0x4035) >>> 7);
		}
		Packet.writeSmartCalls++;
		writeByte((byte) -97, value & 0x7f);
	}
	final int readShort(int check) {
		Packet.readShortCalls++;
		position += 2;
		// The two bytes are consumed even when check is not 4 and 106 is returned instead.
		int value = (data[-2 + position] << 8 & 0xff00) + (0xff & data[-1 + position]);
		if (value > 32767) {
			value -= 65536;
		}
		if (check != 4) {
			return 106;
		}
		return value;
	}
	final void writeShortBehind(boolean flag, int value) {
		// Fills the two bytes that end `value` bytes before `position` with value as a big-endian
		// short; e.g. position 10 and value 5 write indices 3 and 4.
		data[-2 + position - value] = (byte) (value >> 8);
		Packet.writeShortBehindCalls++;
		if (flag) {
			writeInt(-105, (byte) -10);
		}
		data[position + (-value - 1)] = (byte) value;
	}
	final void writeBytes(int length, int check, byte[] bytes, int offset) {
		for (int index = offset; length + offset > index; index++) {
			data[position++] = bytes[index];
		}
		Packet.writeBytesCalls++;
		if (check != -16054) {
			data = null;
		}
	}
	final void writeLong(byte check, long value) {
		if (check == 36) {
			data[position++] = (byte) (int) (value >> 56);
			Packet.writeLongCalls++;
			data[position++] = (byte) (int) (value >> 48);
			data[position++] = (byte) (int) (value >> 40);
			data[position++] = (byte) (int) (value >> 32);
			data[position++] = (byte) (int) (value >> 24);
			data[position++] = (byte) (int) (value >> 16);
			data[position++] = (byte) (int) (value >> 8);
			data[position++] = (byte) (int) value;
		}
	}
	final int readUByte128(byte check) {
		if (check <= 119) {
			return 104;
		}
		Packet.readUByte128Calls++;
		return (data[position++] + -128) & 0xff;
	}
	final void writeUSmart(int value, byte check) {
		Packet.writeUSmartCalls++;
		// Values 0..127 take one byte. Values 128..32767 take a short plus 32768, so the first
		// byte is at least 128 and readUSmart takes the two-byte path; e.g. 200 becomes 80 C8. Any
		// other value throws.
		if (value >= 0 && value < 128) {
			writeByte((byte) -128, value);
		} else {
			if (value < 0 || value >= 32768) {
				if (check > -11) {
					data = null;
				}
				throw new IllegalArgumentException();
			}
			writeShort(-2045573048, 32768 + value);
		}
	}
	final int readVarInt(byte check) {
		Packet.readVarIntCalls++;
		int b = data[position++];
		int result = 0;
		if (check >= -111) {
			return 123;
		}
		// Loops while the byte's top bit is set, shifting the accumulated 7-bit groups left. The
		// first byte is consumed even when check is at least -111, which returns 123.
		for (; b < 0; b = data[position++]) {
			result = (0x7f & b | result) << 7;
		}
		return result | b;
	}
	final void writeIntBehind(int value, int check) {
		// Same idea as writeShortBehind, with four big-endian bytes ending `value` bytes before
		// `position`.
		data[-4 + (position + -value)] = (byte) (value >> 24);
		Packet.writeIntBehindCalls++;
		data[-3 + (-value + position)] = (byte) (value >> 16);
		data[-2 + (position - value)] = (byte) (value >> 8);
		data[-1 + -value + position] = (byte) value;
	}
	final void readBytesAReverse(int offset, byte check, byte[] bytes, int length) {
		Packet.readBytesAReverseCalls++;
		// Fills the target from its last index backwards, subtracting 128 from each byte.
		for (int index = length + offset - 1; offset <= index; index--) {
			bytes[index] = (byte) (data[position++] - 128);
		}
		if (check != 1) {
			verifyChecksum(-41);
		}
	}
	final void writeShort(int marker, int value) {
		data[position++] = (byte) (value >> 8);
		Packet.writeShortCalls++;
		data[position++] = (byte) value;
	}
	final void writeIntLE(int check, int value) {
		Packet.writeIntLECalls++;
		if (check > -61) {
			data = null;
		}
		data[position++] = (byte) value;
		data[position++] = (byte) (value >> 8);
		data[position++] = (byte) (value >> 16);
		data[position++] = (byte) (value >> 24);
	}
	final int readUSmart(byte check) {
		if (check <= 67) {
			data = null;
		}
		Packet.readUSmartCalls++;
		// Peeks at the first byte: below 128 it reads one byte (0..127); otherwise it reads a
		// short minus 32768 (0..32767).
		int peek = 0xff & data[position];
		if (peek >= 128) {
			return readUShort((byte) -9) - 32768;
		}
		return readUByte(-104);
	}
	final void writeSizedString(byte check, String string) {
		Packet.writeSizedStringCalls++;
		int length = StringUtils.utf8Length(string, -108);
		// The zero byte here plays the part of the version byte that readUTF8String requires.
		data[position++] = (byte) 0;
		writeSmart(length, (byte) -59);
		position += Utf8Writer.encodeUtf8(string, data, true, position);
		if (check != 13) {
			position = -15;
		}
	}
	final String readNullableString(int check) {
		Packet.readNullableStringCalls++;
		// A byte equal to check is consumed and read as null; any other byte starts a normal
		// NUL-terminated string.
		if (check == data[position]) {
			position++;
			return null;
		}
		return readString(-112);
	}
	final int read24BitInt(int check) {
		if (check > -118) {
			// For check above -118 an eight-byte long is consumed before the 24-bit value.
			readLong(true);
		}
		position += 3;
		Packet.read24BitIntCalls++;
		return ((0xff & data[-3 + position]) << 16) + (0xff00 & data[-2 + position] << 8) - -(data[-1 + position] & 0xff);
	}

	final int writeChecksum(int check) {
		if (check != -14429) {
			readIntLE((byte) 96);
		}
		Packet.writeChecksumCalls++;
		// The checksum covers the whole buffer from index 0 up to `position`.
		int checksum = Checksum.calculate(data, 0, (byte) 109, position);
		writeInt(checksum, (byte) 27);
		return checksum;
	}
	final void writeLongBytes(int count, long value, int check) {
		Packet.writeLongBytesCalls++;
		count--;
		if (check >= -5) {
			data = null;
		}
		// Writes the low count bytes big-endian, so count must be 1..8; e.g. count 3 and 0x123456
		// give 12 34 56.
		if (count >= 0 && count <= 7) {
			for (int shift = count * 8; shift >= 0; shift -= 8)
				data[position++] = (byte) (int) (value >> shift);
			return;
		}
		throw new IllegalArgumentException();
	}
	final String readString(int check) {
		Packet.readStringCalls++;
		int start = this.position;
		while (data[this.position++] != 0) {
			/* empty */
		}
		// The divisor is zero for check between -88 and -8, which throws ArithmeticException; the
		// callers shown pass -112 and -118.
		int dummy = 38 / ((check + 48) / 41);
		int length = -1 + -start + this.position;
		if (length == 0) {
			return "";
		}
		return StringDecoder.decodeString(start, length, data, (byte) 18);
	}

	final void writeShortLE128(int value, boolean flag) {
		Packet.writeShortLE128Calls++;
		if (flag) {
			data[position++] = (byte) (value + 128);
			data[position++] = (byte) (value >> 8);
		}
	}
	final void writeInt(int value, byte check) {
		data[position++] = (byte) (value >> 24);
		Packet.writeIntCalls++;
		data[position++] = (byte) (value >> 16);
		data[position++] = (byte) (value >> 8);
		data[position++] = (byte) value;
		if (check != 27) {
			writeMedium(106, -61);
		}
	}
	final void writeByteC(byte check, int value) {
		data[position++] = (byte) -value;
		if (check >= -97) {
			data = null;
		}
		Packet.writeByteCCalls++;
	}
	final int readUShort(byte check) {
		// `position` advances before the check, so the two bytes are skipped even when -115 is
		// returned.
		position += 2;
		if (check > -1) {
			return -115;
		}
		Packet.readUShortCalls++;
		return (data[-1 + position] & 0xff) + ((data[-2 + position] & 0xff) << 8);
	}
	final void writeByte128(int check, int value) {
		data[position++] = (byte) (128 + value);
		if (check <= -27) {
			Packet.writeByte128Calls++;
		}
	}
	final void writeIntLittleEndian(int value, int check) {
		data[position++] = (byte) value;
		Packet.writeIntLittleEndianCalls++;
		data[position++] = (byte) (value >> 8);
		data[position++] = (byte) (value >> 16);
		data[position++] = (byte) (value >> 24);
		if (check > -68) {
			readUSmart((byte) 48);
		}
	}
	final void writeByte(byte check, int value) {
		data[position++] = (byte) value;
		if (check < -85) {
			Packet.writeByteCalls++;
		}
	}
	final int readUShortLE(int check) {
		if (check < 28) {
			return 121;
		}
		Packet.readUShortLECalls++;
		position += 2;
		return (0xff & data[-2 + position]) + ((data[-1 + position] & 0xff) << 8);
	}
	final byte readByte(int check) {
		Packet.readByteCalls++;
		if (check != -813976688) {
			return 15;
		}
		return data[position++];
	}
	final long readLongBytes(int check, int count) {
		Packet.readLongBytesCalls++;
		if (--count >= 0 && count <= 7) {
			int shift = count * 8;
			if (check != 628281080) {
				writeIntV2(false, 61);
			}
			long value = 0L;
			for (; shift >= 0; shift -= 8) {
				value |= (0xffL & data[position++]) << shift;
			}
			return value;
		}
		throw new IllegalArgumentException();
	}
	final byte readByteC(int check) {
		if (check != 13264) {
			verifyChecksum(-90);
		}
		Packet.readByteCCalls++;
		return (byte) -data[position++];
	}
	// XTEA-decrypts the bytes between start and end in place with the given key.
	final void decryptXtea(int check, int start, int end, int[] keys) {
		Packet.decryptXteaCalls++;
		int savedPosition = position;
		position = start;
		// Integer division drops a trailing partial block; e.g. start 0 and end 20 give 2 blocks,
		// and the last 4 bytes stay as they were.
		int blocks = (-start + end) / 8;
		for (int block = 0; block < blocks; block++) {
			int v0 = readInt(false);
			int v1 = readInt(false);
			int sum = -957401312;
			int delta = -1640531527;
			int rounds = 32;
			while (rounds-- > 0) {
				v1 -= (v0 >>> 5 ^ v0 << 4) - -v0 ^ keys[(0x1803 & sum) >>> 11] + sum;
				sum -= delta;
				v0 -= v1 + (v1 << 4 ^ v1 >>> 5) ^ keys[3 & sum] + sum;
			}
			// Rewinds over the eight bytes just read, so the decrypted words overwrite them in
			// place.
			position -= 8;
			writeInt(v0, (byte) 27);
			writeInt(v1, (byte) 27);
		}
		// Restores the caller's cursor, since the loop moved it through the decrypted range.
		position = savedPosition;
		if (check <= 93) {
			readSignedMedium(87);
		}
	}
	final void writeShort128(int check, int value) {
		if (check > 67) {
			Packet.writeShort128Calls++;
			data[position++] = (byte) (value >> 8);
			data[position++] = (byte) (value + 128);
		}
	}
	final int readSignedMedium(int check) {
		position += 3;
		Packet.readSignedMediumCalls++;
		if (check != 1950018080) {
			return 96;
		}
		int value = (data[position - 2] << 8 & 0xff00) + ((0xff & data[position - 3]) << 16) + (data[-1 + position] & 0xff);
		// Sign-extends 24 bits; e.g. FF FF FF gives 16777215, then -1.
		if (value > 8388607) {
			value -= 16777216;
		}
		return value;
	}
	final int readUShort128(int check) {
		position += 2;
		if (check != 0) {
			readByteA((byte) -19);
		}
		Packet.readUShort128Calls++;
		// The second byte minus 128 is the low byte and the first is the high byte.
		return (0xff & data[position - 1] - 128) + (0xff00 & data[position - 2] << 8);
	}
	final void writeByteBehind(int check, int value) {
		Packet.writeByteBehindCalls++;
		if (check > 76) {
			data[position - (value + 1)] = (byte) value;
		}
	}
	final int readUShortLE128(byte check) {
		position += 2;
		if (check != 101) {
			position = 39;
		}
		Packet.readUShortLE128Calls++;
		// Little-endian order: the first byte minus 128 is the low byte and the second is the high
		// byte.
		return (data[position - 1] << 8 & 0xff00) - -(0xff & -128 + data[-2 + position]);
	}
	final void writeShortLE(boolean check, int value) {
		data[position++] = (byte) value;
		Packet.writeShortLECalls++;
		data[position++] = (byte) (value >> 8);
		if (!check) {
			readUShortLE(40);
		}
	}
	final void writeMedium(int value, int check) {
		data[position++] = (byte) (value >> 16);
		Packet.writeMediumCalls++;
		if (check < 90) {
			data = null;
		}
		data[position++] = (byte) (value >> 8);
		data[position++] = (byte) value;
	}
	static int readIntLECalls;
	static int readIntV1Calls;
	static int writeShortLittleEndianCalls;
	static int readByteACalls;
	/**
	 * Backing store shared by every read and write; its length bounds `position`.
	 */
	byte[] data;
	static int readStringCalls;
	/**
	 * Index of the next byte to read or write.
	 */
	int position;
	static int read24BitIntCalls;
	static int write128ByteCalls;
	static int readVarIntCalls;
	static int readShortCalls;
	static int writeSmartCalls;
	static int writeIntV2Calls;
	static int readExtendedUSmartCalls;
	static int readIntCalls;
	static int readLongCalls;
	static int writeShortLE128Calls;
	static int writeShort128Calls;
	static int readByteCalls;
	static int readBytesAReverseCalls;
	static int writeUSmartCalls;
	static int writeIntBehindCalls;
	static int writeMediumCalls;
	static int encryptRsaCalls;
	static int writeShortCalls;
	static int writeIntCalls;
	static int readVersionedStringCalls;
	static int verifyChecksumCalls;
	static int writeShortLECalls;
	static int writeChecksumCalls;
	static int writeStringCalls;
	static int read128ByteCalls;
	static int writeIntLECalls;
	static int writeBytesCalls;
	static int decryptXteaCalls;
	static int readUShort128Calls;
	static int readIntV2Calls;
	static int readBytesCalls;
	static int writeIntV1Calls;
	static int readUShortLECalls;
	static int readSmartOffsetCalls;
	static int writeByteBehindCalls;
	static int readUByteCalls;
	static int readSignedMediumCalls;
	static int writeLongCalls;
	static int readUShortCalls;
	static int readByteSCalls;
	static int writeByteCalls;
	static int readUByte128Calls;
	static int readUSmartCalls;
	static int writeShortBehindCalls;
	static int readNullableStringCalls;
	static int writeByteCCalls;
	static int writeIntLittleEndianCalls;
	static int writeLongBytesCalls;
	static int writeSizedStringCalls;
	static int writeRangeChecksumCalls;
	static int readUTF8StringCalls;
	static int readShortLECalls;
	static int writeByte128Calls;
	static int readUShortLE128Calls;
	static int readLongBytesCalls;
	static int readByteCCalls;
	static int readUByteCCalls;
	Packet(int length) {
		// Buffers of a requested length come from BufferPool instead of a direct allocation.
		data = BufferPool.acquireBuffer(-1, length);
		position = 0;
	}
}
