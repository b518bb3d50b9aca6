/*
 * Decodes a constant from tagged fields and answers lookups on it. readPacket hands each nonzero
 * tag to readField, which sets two chars, a default string, a default int, or a table mapping int
 * keys to string or int nodes. The get methods return a key's entry or the default. The has
 * methods test entry values through keyTable, a reverse index built once from dataTable on first
 * use.
 */
import java.util.zip.CRC32;

final class ScriptConstant {

	char value_type;

	/**
	 * Only i == -27481 reads anything. Reading stops at a zero tag, and the -50 passed on keeps
	 * readField's trailing branch from running.
	 */
	final void readPacket(int i, Packet stream) {
		if (i != -27481)
			return;
		readPacketCount++;
		while (true) {
			int field = stream.readUByte(-88);
			if (field == 0) {
				return;
			}
			readField((byte) -50, stream, field);
		}
	}

	public static void releaseStatics(byte bool) {
		pixelFormat = null;
		crc = null;
		if (bool != -2)
			pixelFormat = null;
		VARP_LARGE = null;
	}

	/**
	 * A watch of 95 or less also runs hasIntKey(-48, 43), which sets value_type to 'L'. Suits
	 * tables read with tag 5; otherwise stringValue, the text "null" unless tag 3 set it.
	 */
	final String get_string_value(int key, int watch) {
		stringLookupCount++;
		if (watch > 95) {
		} else {
			hasIntKey(-48, 43);
		}
		if (dataTable == null) {
			return stringValue;
		}
		StringNode constant = (StringNode) dataTable.get(-17305, key);
		if (constant == null) {
			return stringValue;
		}
		return constant.value;
	}

	/**
	 * Looks key up in keyTable, which buildIntTable keys by each entry's rank, so this asks
	 * whether any entry holds that value.
	 */
	final boolean hasIntKey(int key, int watch) {
		hasIntKeyCount++;
		if (watch == 6) {
		} else {
			value_type = 'L';
		}
		if (dataTable == null) {
			return false;
		}
		if (keyTable == null) {
			buildIntTable((byte) 86);
		}
		IntNode constant = (IntNode) keyTable.get(-17305, key);
		if (constant == null) {
			return false;
		}
		return true;
	}

	final boolean hasStringKey(int i, String key) {
		hasStringKeyCount++;
		if (dataTable == null) {
			return false;
		}
		if (keyTable == null) {
			buildStringTable(2);
		}
		for (StringKeyNode constant = (StringKeyNode) keyTable.get(-17305, MainWindowHolder.hashString(key, (byte) -30)); constant != null; constant = (StringKeyNode) keyTable.nextInBucket(6654)) {
			if (constant.text.equals(key)) {
				return true;
			}
		}
		if (i <= 81) {
			VARP_LARGE = null;
		}
		return false;
	}

	/**
	 * Returns the low byte, e.g. 0x1234 gives 0x34; any startIndex from -14 to 100 makes the
	 * divisor zero and throws ArithmeticException.
	 */
	static final int maskToByte(int i, int startIndex) {
		maskCount++;
		startIndex = (-74 % ((startIndex - 43) / 58));
		return i & 0xff;
	}

	private String stringValue = "null";
	private int intValue;
	private HashTable keyTable;
	char charValue;

	/**
	 * Suits tables read with tag 6; with no table or entry it returns intValue, 0 unless tag 4 set
	 * it.
	 */
	final int getIntValue(byte bool, int key) {
		intLookupCount++;
		if (bool < -31) {
		} else {
			get_string_value(69, 7);
		}
		if (dataTable == null) {
			return intValue;
		}
		IntNode constant = (IntNode) dataTable.get(-17305, key);
		if (constant == null) {
			return intValue;
		}
		return constant.rank;
	}

	HashTable dataTable;

	private final void buildStringTable(int boo) {
		buildStringTableCount++;
		if (boo != 2)
			return;
		keyTable = new HashTable(dataTable.capacity(-1));
		for (StringNode constant = (StringNode) dataTable.first(false); constant != null; constant = (StringNode) dataTable.next(-19704)) {
			StringKeyNode cs = new StringKeyNode(constant.value, (int) ((CacheNode) constant).value);
			keyTable.put(MainWindowHolder.hashString(constant.value, (byte) -30), 1, cs);
		}
	}

	private final void buildIntTable(byte bool) {
		// The empty table is set before the check, so a bool below 83 makes every later hasIntKey
		// false.
		keyTable = new HashTable(dataTable.capacity(-1));
		if (bool < 83)
			return;
		buildIntTableCount++;
		for (IntNode constant = (IntNode) dataTable.first(false); constant != null; constant = (IntNode) dataTable.next(-19704)) {
			IntNode cs = new IntNode((int) constant.value);
			keyTable.put(constant.rank, 1, cs);
		}
	}

	static int parseCount;
	static int buildStringTableCount;
	static int stringLookupCount;
	static int intLookupCount;
	static int hasIntKeyCount;
	static int hasStringKeyCount;
	static int readPacketCount;
	static int buildIntTableCount;
	static int maskCount;
	public ScriptConstant() {
	}
	/**
	 * Tags 5 and 6 read a 16-bit count, then int keys paired with strings or ints; a later table
	 * replaces an earlier one.
	 */
	private final void readField(byte b, Packet stream, int field) {
		if (field == 1) {
			charValue = GameSettings.decodeCp1252(stream.readByte(-813976688), true);
		} else if (field == 2) {
			value_type = GameSettings.decodeCp1252(stream.readByte(-813976688), true);
		} else if (field != 3) {
			if (field == 4) {
				intValue = stream.readInt(false);
			} else if (field == 5 || field == 6) {
				int count = stream.readUShort((byte) -13);
				dataTable = new HashTable(ArrayAllocator.capacityFor(126, count));
				for (int index = 0; count > index; index++) {
					int key = stream.readInt(false);
					CacheNode constant;
					if (field == 5) {
						constant = new StringNode(stream.readString(-4));
					} else {
						constant = new IntNode(stream.readInt(false));
					}
					dataTable.put(key, 1, constant);
				}
			}
		} else {
			stringValue = stream.readString(108);
		}
		if (b >= -48) {
			readPacket(-77, null);
		}
		parseCount++;
	}
	static IncomingPacket VARP_LARGE = new IncomingPacket(86, 6);
	static CRC32 crc = new CRC32();
	static PixelFormat pixelFormat = new PixelFormat(2);
	static int spareCounter = 0;
}
