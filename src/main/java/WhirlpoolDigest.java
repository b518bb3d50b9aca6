/**
 * Computes a Whirlpool-style 512-bit hash. updateBits appends input bits to a 64-byte buffer and
 * adds their count to a 256-bit big-endian length counter. transform compresses each full buffer
 * into hashState. finish pads, appends the length, compresses and writes eight big-endian longs.
 * Calls run reset, then any number of updateBits calls, then finish. The arrays are allocated once
 * and reused, and reset with -20310 also zeroes the chaining value. Static fields hold call
 * counters and other cached tables set up in the static block.
 */
final class WhirlpoolDigest {
    static int updateCount;
    static int transformCount;
    private long[] roundKeys;
    private byte[] lengthBytes;
    private long[] stateBlock;
    private int bufferPos;
    static int finishCount;
    private int bufferBitPos;
    static CipherConfig cipherConfig;
    static int[] bufferSizes = {16, 32, 64, 128};
    static int size_z = 104;
    private long[] tempBlock;
    private byte[] buffer;
    private long[] keyState;
    static CachedComponent[] interfaceCache;
    static int resetCount;
    private long[] hashState;

    /**
     * The buffer becomes eight longs, which are enciphered for 10 rounds under a key schedule
     * seeded from hashState. Ciphertext and plaintext are then XORed back into hashState.
     */
    private final void transform(int salt) {
        transformCount++;
        int offset = 0;

        // Unpack 64 bytes into 8 longs (big-endian)
        for (int block = 0; block < 8; block++) {
            // Each long takes bytes offset..offset+7 with the first byte most significant. The
            // masks stop Java's byte sign extension from spilling into higher bits, so bytes 01
            // through 08 give 0x0102030405060708.
            stateBlock[block] = ByteStore.xorLong(
                    ByteStore.xorLong(
                            ByteStore.xorLong(
                                    BitOps.andLong(buffer[5 + offset], 255L) << 16,
                                    ByteStore.xorLong(
                                            ByteStore.xorLong(
                                                    ByteStore.xorLong(
                                                            BitOps.andLong((long) buffer[2 + offset] << 40, 280375465082880L),
                                                            ByteStore.xorLong(
                                                                    (long) buffer[offset] << 56,
                                                                    BitOps.andLong(71776119061217280L,
                                                                            (long) buffer[offset + 1] << 48))),
                                                    BitOps.andLong(buffer[3 + offset], 255L) << 32),
                                            BitOps.andLong((long) buffer[offset + 4] << 24, 4278190080L))),
                            BitOps.andLong(65280L, (long) buffer[offset + 6] << 8)),
                    BitOps.andLong(255L, buffer[7 + offset]));
            offset += 8;
        }

        // Copy hashState into keyState and mix stateBlock with it into roundKeys
        for (int k = 0; k < 8; k++) {
            // keyState starts as the chaining value, and roundKeys as plaintext XOR key, which is
            // the key addition before round 1.
            roundKeys[k] = ByteStore.xorLong(stateBlock[k], keyState[k] = hashState[k]);
        }

        // ===== Whirlpool cipher: 10 rounds =====
        for (int round = 1; round <= 10; round++) {

            // --- Round key generation ---
            // SubBytes + column mix on keyState into tempBlock
            for (int col = 0; col < 8; col++) {
                tempBlock[col] = 0L;
                int shift = 56;
                // Each output column XORs one table lookup per row. The lookup takes byte `row`,
                // counted from the most significant, of column (col - row) wrapped into 0..7; for
                // example, col 1 and row 3 read column 6.
                for (int row = 0; row < 8; row++) {
                    tempBlock[col] = ByteStore.xorLong(
                            tempBlock[col],
                            SboxTables.sboxes[row][
                                    BitUtil.maskBits(0xFF,
                                            (int) (keyState[BitUtil.maskBits(7, col - row)] >>> shift))]);
                    shift -= 8;
                }
            }
            for (int n = 0; n < 8; n++) {
                keyState[n] = tempBlock[n];
            }
            // Only column 0 takes a round constant, indexed 1 to 10 by round.
            keyState[0] = ByteStore.xorLong(keyState[0], SboxTables.roundConstants[round]);

            // --- State encryption ---
            // SubBytes + column mix on roundKeys, keyed by keyState
            for (int col2 = 0; col2 < 8; col2++) {
                // Starting from the new round key instead of zero folds the key addition into the
                // same pass.
                tempBlock[col2] = keyState[col2];
                int shift2 = 56;
                for (int row2 = 0; row2 < 8; row2++) {
                    tempBlock[col2] = ByteStore.xorLong(
                            tempBlock[col2],
                            SboxTables.sboxes[row2][
                                    BitUtil.maskBits(
                                            (int) (roundKeys[BitUtil.maskBits(7, col2 - row2)] >>> shift2),
                                            0xFF)]);
                    shift2 -= 8;
                }
            }
            for (int n2 = 0; n2 < 8; n2++) {
                roundKeys[n2] = tempBlock[n2];
            }
        }

        if (salt != -14531) {
            updateBits(87, null, -20L);
        }
        // hashState[i] ^= stateBlock[i] ^ roundKeys[i]
        for (int m = 0; m < 8; m++) {
            // The feed-forward XORs both plaintext and cipher output into the chaining value, so
            // the result depends on all three.
            hashState[m] = ByteStore.xorLong(hashState[m],
                    ByteStore.xorLong(stateBlock[m], roundKeys[m]));
        }
    }

    /**
     * Appends `bits` bits of data, most significant first, at the current bit position. The length
     * counter is updated for the whole input first. Whole bytes are then split between the current
     * buffer byte and the next, and a tail shorter than a byte is merged last. Reaching 512
     * buffered bits compresses the block and restarts at position 0.
     */
    final void updateBits(int z, byte[] data, long bits) {
        try {
            updateCount++;
            int dataIndex = 0;
            // bitsLeft is (8 - bits mod 8) mod 8: 12 bits give 4, and 16 bits give 0.
            int bitsLeft = 7 & -((int) bits & 7) + 8;
            int bufferBitsOffset = 7 & this.bufferBitPos;
            long remainingBits = bits;
            int carry = 0;

            // add bits to the 256-bit counter
            for (int idx = 31; idx >= 0; idx--) {
                // This is byte-wise addition with carry, least significant byte at index 31.
                // Adding 300 to a zero counter sets index 31 to 44 and index 30 to 1.
                carry += ((int) remainingBits & 0xff) + (0xff & this.lengthBytes[idx]);
                this.lengthBytes[idx] = (byte) carry;
                remainingBits >>>= 8;
                carry >>>= 8;
            }

            // process bits
            while (bits > 8L) {
                // Joins the bits of the current source byte shifted left by bitsLeft with the top
                // bits of the next byte, forming one aligned byte.
                int shiftedByte = 0xff & data[dataIndex] << bitsLeft
                        | (0xff & data[1 + dataIndex]) >>> 8 + -bitsLeft;
                if (shiftedByte < 0 || shiftedByte >= 256) {
                    throw new RuntimeException("LOGIC ERROR");
                }
                // The byte's upper bits fill the free low bits of the current buffer byte; the
                // rest start the next byte below.
                this.buffer[this.bufferPos] = (byte) BitMaskOps.setMaskBits(this.buffer[this.bufferPos],
                        shiftedByte >>> bufferBitsOffset);
                this.bufferPos++;
                this.bufferBitPos += -bufferBitsOffset + 8;
                // The full-block check comes before writing the carried bits, so they land at the
                // start of the fresh block.
                if (this.bufferBitPos == 512) {
                    transform(-14531);
                    this.bufferPos = 0;
                    this.bufferBitPos = 0;
                }
                this.buffer[this.bufferPos] = (byte) BitUtil.maskBits(shiftedByte << -bufferBitsOffset + 8, 255);
                dataIndex++;
                bits -= 8L;
                this.bufferBitPos += bufferBitsOffset;
            }

            int lastByte;
            if (bits <= 0L) {
                lastByte = 0;
            } else {
                lastByte = data[dataIndex] << bitsLeft & 0xff;
                this.buffer[this.bufferPos] = (byte) BitMaskOps.setMaskBits(this.buffer[this.bufferPos],
                        lastByte >>> bufferBitsOffset);
            }

            // When the tail fits in the current buffer byte, only the bit position moves.
            // Otherwise that byte is completed, the block may be compressed, and the leftover bits
            // open the next byte.
            if (bufferBitsOffset - -bits < z) {
                this.bufferBitPos = (int) (this.bufferBitPos + bits);
            } else {
                this.bufferPos++;
                this.bufferBitPos += -bufferBitsOffset + 8;
                bits -= (long) (8 - bufferBitsOffset);
                if (this.bufferBitPos == 512) {
                    transform(z - 14539);
                    this.bufferPos = 0;
                    this.bufferBitPos = 0;
                }

                this.buffer[this.bufferPos] = (byte) BitUtil.maskBits(
                        lastByte << 8 + -bufferBitsOffset, 255);
                this.bufferBitPos += (int) bits;
            }
        } catch (RuntimeException e) {
            throw GroundDecoration.wrapException(e,
                    ("cr.A(" + z + ',' + (data != null ? "{...}" : "null") + ',' + bits + ')'));
        }
    }

    /**
     * Appends a single 1 bit, zero-fills, and needs the last 32 bytes of a block for the length.
     * With more than 32 bytes in use, an extra block is padded and compressed first; for example,
     * 40 used bytes pad to 64, then a new block gets 32 zeros plus the length.
     */
    final void finish(byte b, int offset, byte[] out) {
        this.buffer[this.bufferPos] = (byte) BitMaskOps.setMaskBits(this.buffer[this.bufferPos],
                128 >>> BitUtil.maskBits(this.bufferBitPos, 7));
        finishCount++;
        this.bufferPos++;
        if (this.bufferPos > 32) {
            while (this.bufferPos < 64) {
                this.buffer[this.bufferPos++] = 0;
            }
            transform(-14531);
            this.bufferPos = 0;
        }
        while (this.bufferPos < 32) {
            this.buffer[this.bufferPos++] = 0;
        }
        // The 256-bit counter fills bytes 32..63, so the final block ends with the bit count.
        ArrayCopier.copyBytes(this.lengthBytes, 0, this.buffer, 32, 32);
        transform(-14531);
        int word = 0;
        if (b < 93)
            stateBlock = null;
        int outPos = offset;
        // out needs 64 bytes starting at offset, and each hashState word is written big-endian.
        while (word < 8) {
            long value = hashState[word];
            out[outPos] = (byte) (int) (value >>> 56);
            out[1 + outPos] = (byte) (int) (value >>> 48);
            out[outPos + 2] = (byte) (int) (value >>> 40);
            out[outPos + 3] = (byte) (int) (value >>> 32);
            out[outPos + 4] = (byte) (int) (value >>> 24);
            out[outPos + 5] = (byte) (int) (value >>> 16);
            out[outPos + 6] = (byte) (int) (value >>> 8);
            out[outPos + 7] = (byte) (int) value;
            word++;
            outPos += 8;
        }
    }

    public static void clearStatics(byte b) {
        if (b <= 0)
            clearStatics((byte) -114);
        interfaceCache = null;
        bufferSizes = null;
        cipherConfig = null;
    }

    /**
     * Only buffer[0] needs clearing because it is the first byte ORed into. Every later buffer
     * byte is assigned when the position reaches it. hashState is zeroed only for -20310;
     * otherwise the previous chaining value carries over.
     */
    final void reset(int flags) {
        resetCount++;
        for (int b = 0; b < 32; b++)
            lengthBytes[b] = 0;
        buffer[0] = 0;
        bufferPos = 0;
        bufferBitPos = 0;
        if (flags == -20310) {
            for (int w = 0; w < 8; w++)
                hashState[w] = 0L;
        }
    }

    public WhirlpoolDigest() {
        // The sizes match the algorithm: a 32-byte length counter, a 64-byte block and eight longs
        // for each 512-bit state.
        this.lengthBytes = new byte[32];
        this.stateBlock = new long[8];
        this.roundKeys = new long[8];
        this.bufferBitPos = 0;
        this.tempBlock = new long[8];
        this.buffer = new byte[64];
        this.keyState = new long[8];
        this.hashState = new long[8];
        this.bufferPos = 0;
    }

    static {
        interfaceCache = new CachedComponent[128];
        cipherConfig = new CipherConfig(1, 2, 2, 0);
    }
}
