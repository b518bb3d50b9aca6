/**
 * Holds a character map decoded from an opcode stream: a name plus two parallel tables, primary
 * and alternate, each pairing a character with a 16-bit index. readFontDefinition hands each
 * nonzero opcode to readFontField until a zero opcode ends the record. The lookups then scan a
 * table for a character and return its paired index, or -1. Static members hold shared font
 * archive, metrics and cache references, plus a Whirlpool helper that returns a 64-byte digest.
 */
final class CharMapDefinition extends CacheableNode {
    int[] altIndices;
    static int resetCount = 0;
    char[] altChars;
    String name;
    static int digestCount = 0;
    static int decodeCount = 0;
    int[] primaryIndices;
    char[] primaryChars;
    static int readCount = 0;
    static Js5 fontArchive;
    static int rescaleCount = 0;
    static int charIndexCount = 0;
    static RtFontMetrics fontMetrics;
    static int altIndexCount = 0;
    static HashTable fontCache = new HashTable(16);

    /**
     * Hashes length bytes into a 64-byte Whirlpool digest; a positive offset copies that range out
     * first, otherwise input is used from its start.
     */
    static final byte[] computeDigest(int length, byte[] input, int offset, int flag) {
        digestCount++;
        byte[] source;
        if (offset > 0) {
            source = new byte[length];
            for (int index = 0; length > index; index++) source[index] = input[offset + index];
        } else source = input;
        // Any flag of -51 or above also clears the shared metrics; -19 is not 0, so the archive
        // and cache are kept.
        if (flag >= -51) resetFontCaches(-19);
        WhirlpoolDigest digest = new WhirlpoolDigest();
        digest.reset(-20310);
        // The length is passed in bits, so 10 bytes are fed as 80 bits.
        digest.updateBits(8, source, length * 8);
        byte[] result = new byte[64];
        digest.finish((byte) 127, 0, result);
        return result;
    }

    static final void resetFontState(int offset, int value) {
        FontSelection.selectedValue = value;
        TrigTables.selectedIndex = -1;
        resetCount++;
        int unused = -52 % ((offset + 14) / 56);
        SelectionState.hoverIndex = -1;
        SelectionReset.reset((byte) -102);
    }

    /**
     * Scans from start onward and the first match wins, so for a repeated character the entry
     * nearest start is returned; a null table or no match gives -1.
     */
    final int indexOfAltChar(char c, int start) {
        altIndexCount++;
        if (altIndices == null) return -1;
        for (int index = start; index < altIndices.length; index++) {
            if (altChars[index] == c) return altIndices[index];
        }
        return -1;
    }

    /**
     * Unlike the alternate lookup, the scan always begins at the first slot; start does not set
     * where it begins.
     */
    final int indexOfPrimaryChar(char c, int start) {
        int unused = -65 / ((start - 17) / 60);
        charIndexCount++;
        if (primaryIndices == null) return -1;
        for (int index = 0; primaryIndices.length > index; index++) {
            if (primaryChars[index] == c) return primaryIndices[index];
        }
        return -1;
    }

    /**
     * Passes every stored index of both tables through ClientUtil.bitOr with 32768 and writes the
     * result back in place.
     */
    final void rescaleValues(int flag) {
        rescaleCount++;
        if (primaryIndices != null) {
            for (int index = 0; index < primaryIndices.length; index++) primaryIndices[index] = ClientUtil.bitOr(primaryIndices[index], 32768);
        }
        if (altIndices != null) {
            for (int index = 0; index < altIndices.length; index++) altIndices[index] = ClientUtil.bitOr(altIndices[index], 32768);
        }
        // After the primary table is dropped, indexOfPrimaryChar returns -1.
        if (flag > -46) primaryIndices = null;
    }

    /**
     * Each opcode's payload is read in full by readFontField, which keeps the stream aligned for
     * the next opcode byte.
     */
    final void readFontDefinition(byte mode, Packet stream) {
        readCount++;
        while (true) {
            int opcode = stream.readUByte(78);
            if (opcode == 0) {
                if (mode != 91) fontMetrics = null;
                return;
            }
            readFontField((byte) 127, opcode, stream);
        }
    }

    private final void readFontField(byte mode, int opcode, Packet stream) {
        // readFontDefinition passes 127, so this branch is skipped on the normal decode path.
        if (mode < 126) readFontDefinition((byte) 69, null);
        if (opcode == 1) {
            name = stream.readString(84);
        } else if (opcode == 2) {
            // Layout: a count byte, then per entry a 16-bit index and one CP1252 character byte,
            // where zero maps to the null character. A repeated opcode replaces the earlier table.
            int count = stream.readUByte(-69);
            altChars = new char[count];
            altIndices = new int[count];
            for (int index = 0; index < count; index++) {
                altIndices[index] = stream.readUShort((byte) -35);
                byte charByte = stream.readByte(-813976688);
                altChars[index] = charByte == 0 ? '\0' : GameSettings.decodeCp1252(charByte, true);
            }
        } else if (opcode == 3) {
            int count = stream.readUByte(-109);
            primaryChars = new char[count];
            primaryIndices = new int[count];
            for (int index = 0; count > index; index++) {
                primaryIndices[index] = stream.readUShort((byte) -9);
                byte charByte = stream.readByte(-813976688);
                primaryChars[index] = charByte == 0 ? '\0' : GameSettings.decodeCp1252(charByte, true);
            }
        }
        decodeCount++;
    }

    /**
     * Metrics are always cleared; only flag 0 also drops the archive and the font cache table.
     */
    public static void resetFontCaches(int flag) {
        fontMetrics = null;
        if (flag == 0) {
            fontArchive = null;
            fontCache = null;
        }
    }

    public CharMapDefinition() {}
}
