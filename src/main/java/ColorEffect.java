/**
 * Holds one effect definition, read from a Packet and then turned into per-frame rates. decode
 * reads opcodes until a zero, and decodeOption stores each opcode's operands in fields. Fields
 * that no opcode set keep the constructor defaults. tick must run after decode: it splits the two
 * packed ARGB colours into channel bytes and differences, then derives fixed-point steps from
 * frameCount and the percentage fields. It uses -1 sentinels to skip parts that were never set.
 */
final class ColorEffect {
    int sourceIndex;
    short x1;
    int targetColor;
    int frameCount;
    /**
     * Single-bit masks for bits 0 to 3. clearCaches nulls this array.
     */
    static int[] bitMasks = {1, 2, 4, 8};
    static ModelCache modelCache;
    int stepB;
    int targetTime;
    private int blueA;
    int endPosY;
    boolean flagA = true;
    short x2;
    private int startColor;
    int blueB;
    private int fadeRate;
    boolean flagB;
    int initX;
    private int startColorPacked;
    int[] indexListA;
    int startIndex;
    int stepG;
    boolean flagC;
    int alphaB;
    short y1;
    short y2;
    boolean flagD;
    int divisor;
    int stepR;
    int totalSpan;
    int[] indexListB;
    int fadeSteps;
    int delayTicks;
    int[] indexListC;
    int speedX;
    boolean flagE;
    int groupId;
    static int decodeCount;
    static int tickCount;
    int blueDelta;
    boolean flagF;
    int mode;
    int[] indexListD;
    int speedY;
    boolean flagG;
    private int startAlpha;
    int alphaDelta;
    int rangeMin;
    int rangeMax;
    int startOffset;
    int startPosX;
    private int percentA;
    private int percentB;
    int offsetY;
    static int[] colorBuffer;
    int stepBlue;
    int opacityA;
    static int readCount;
    int endOffset;
    int greenB;
    boolean flagH;
    int stepAlpha;
    private int percentC;
    int greenDelta;
    int phase;
    int redDelta;
    int redB;
    int stepCount;
    int endIndex;
    private int greenA;
    private int redA;
    int delayCount;
    boolean flagI;

    /**
     * Reads nothing unless gate is below -51; decode passes -73. Each branch reads exactly its
     * option's operands so the stream stays aligned for the next opcode. Options 3 to 31 not
     * handled here are skipped without reading.
     */
    private final void decodeOption(int option, byte gate, Packet stream) {
        decodeCount++;
        if (gate < -51) {
            if (option == 1) {
                x1 = (short) stream.readUShort((byte) -109);
                y1 = (short) stream.readUShort((byte) -56);
                x2 = (short) stream.readUShort((byte) -108);
                y2 = (short) stream.readUShort((byte) -6);
                // The four coordinates are stored as shorts and then scaled by 8. A value of 4096
                // or more wraps: 4096 << 3 is 32768, which becomes -32768 as a short.
                int shift = 3;
                y1 <<= shift;
                y2 <<= shift;
                x2 <<= shift;
                x1 <<= shift;
            } else if (option == 2) {
                // Option 2 carries one byte that is read and dropped.
                stream.readUByte(-58);
            } else if (option != 3) {
                if (option == 4) {
                    opacityA = stream.readUByte(-84);
                    offsetY = stream.readByte(-813976688);
                } else if (option != 5) {
                    if (option != 6) {
                        if (option == 7) {
                            initX = stream.readUShort((byte) -57);
                            frameCount = stream.readUShort((byte) -83);
                        } else if (option != 8) {
                            if (option == 9) {
                                // A count byte is followed by that many unsigned shorts. The early
                                // return only ends this option; decode then reads the next opcode.
                                int count = stream.readUByte(-55);
                                indexListC = new int[count];
                                for (int index = 0; index < count; index++) {
                                    indexListC[index] = stream.readUShort((byte) -27);
                                }
                                return;
                            }
                            if (option == 10) {
                                int count = stream.readUByte(112);
                                indexListB = new int[count];
                                for (int index = 0; count > index; index++) {
                                    indexListB[index] = stream.readUShort((byte) -4);
                                }
                                return;
                            }
                            if (option != 12) {
                                if (option != 13) {
                                    if (option == 14) {
                                        phase = stream.readUShort((byte) -100);
                                    } else if (option != 15) {
                                        if (option == 16) {
                                            flagF = stream.readUByte(-91) == 1;
                                            startIndex = stream.readUShort((byte) -99);
                                            endIndex = stream.readUShort((byte) -121);
                                            flagA = stream.readUByte(78) == 1;
                                        } else if (option == 17) {
                                            sourceIndex = stream.readUShort((byte) -80);
                                        } else if (option == 18) {
                                            targetColor = stream.readInt(false);
                                        } else if (option == 19) {
                                            mode = stream.readUByte(120);
                                        } else if (option != 20) {
                                            if (option != 21) {
                                                if (option != 22) {
                                                    if (option == 23) {
                                                        percentB = stream.readUByte(-59);
                                                    } else if (option == 24) {
                                                        flagG = false;
                                                    } else {
                                                        if (option == 25) {
                                                            int count = stream.readUByte(99);
                                                            indexListA = new int[count];
                                                            for (int index = 0; index < count; index++) {
                                                                indexListA[index] = stream.readUShort((byte) -125);
                                                            }
                                                            return;
                                                        }
                                                        if (option != 26) {
                                                            if (option == 27) {
                                                                // << 12 << 2 scales by 16384, so 3 becomes 49152.
                                                                totalSpan = stream.readUShort((byte) -121) << 12 << 2;
                                                            } else if (option == 28) {
                                                                percentA = stream.readUByte(84);
                                                            } else if (option != 29) {
                                                                if (option == 30) {
                                                                    flagB = true;
                                                                } else if (option == 31) {
                                                                    // Start and end are scaled by 16384 like option 27.
                                                                    startPosX = stream.readUShort((byte) -46) << 12 << 2;
                                                                    endPosY = stream.readUShort((byte) -11) << 12 << 2;
                                                                } else if (option != 32) {
                                                                    if (option != 33) {
                                                                        if (option == 34) {
                                                                            flagE = false;
                                                                        }
                                                                    } else {
                                                                        flagD = true;
                                                                    }
                                                                } else {
                                                                    flagI = false;
                                                                }
                                                            } else {
                                                                // Option 29 carries a signed short that is read and
                                                                // dropped.
                                                                stream.readShort(4);
                                                            }
                                                        } else {
                                                            flagC = false;
                                                        }
                                                    }
                                                } else {
                                                    targetTime = stream.readInt(false);
                                                }
                                            } else {
                                                fadeRate = stream.readUByte(-72);
                                            }
                                        } else {
                                            percentC = stream.readUByte(76);
                                        }
                                    } else {
                                        groupId = stream.readUShort((byte) -28);
                                    }
                                } else {
                                    delayTicks = stream.readByte(-813976688);
                                }
                            } else {
                                delayCount = stream.readByte(-813976688);
                            }
                        } else {
                            rangeMin = stream.readUShort((byte) -48);
                            rangeMax = stream.readUShort((byte) -13);
                        }
                    } else {
                        startColor = stream.readInt(false);
                        startColorPacked = stream.readInt(false);
                    }
                } else {
                    // Option 5 gives one value to both start and end, so their difference is zero.
                    startPosX = endPosY = stream.readUShort((byte) -9) << 12 << 2;
                }
            } else {
                startOffset = stream.readInt(false);
                endOffset = stream.readInt(false);
            }
        }
    }

    final void tick(byte code) {
        // split the packed ARGB colours into channels and their differences
        redA = (0xff8c5b & startColorPacked) >> 16;
        redB = (0xff598d & startColor) >> 16;
        tickCount++;
        // The delays start at -2, so flagH is set once option 12 or 13 stored any other value.
        if (delayCount > -2 || delayTicks > -2) {
            flagH = true;
        }
        // Each delta is second colour minus first: reds 0x80 and 0x20 give 0x60.
        redDelta = -redB + redA;
        greenA = (0xffec & startColorPacked) >> 8;
        greenB = 0xff & startColor >> 8;
        greenDelta = greenA - greenB;
        blueA = startColorPacked & 0xff;
        blueB = 0xff & startColor;
        blueDelta = -blueB + blueA;
        // Shifting before masking keeps the alpha at 0 to 255 even when the colour int is
        // negative.
        startAlpha = startColorPacked >> 24 & 0xff;
        alphaB = startColor >> 24 & 0xff;
        // Any code other than -105 also clears the static caches.
        if (code != -105) {
            clearCaches((byte) 20);
        }
        alphaDelta = startAlpha - alphaB;
        // ~targetTime is zero only for -1, the unset default, so this runs only after option 22.
        // stepCount is frameCount * percentB / 100, raised to 1 if it is zero. speedX is the
        // distance from the offset midpoint to targetTime, divided over stepCount. With offsets 0
        // and 100, targetTime 250, frameCount 40 and percentB 50, stepCount is 20 and speedX is
        // (250 - 0 - 50) / 20 = 10.
        if (~targetTime != 0) {
            stepCount = frameCount * percentB / 100;
            if (stepCount == 0) {
                stepCount = 1;
            }
            speedX = (-((-startOffset + endOffset) / 2) - startOffset + targetTime) / stepCount;
        }
        // This runs only when option 27 replaced the -1 default. It works the same way, using
        // percentA and the midpoint of startPosX..endPosY.
        if (totalSpan != -1) {
            stepB = percentA * frameCount / 100;
            if (stepB == 0) {
                stepB = 1;
            }
            speedY = (totalSpan - (-startPosX + endPosY) / 2 - startPosX) / stepB;
        }
        // Colour steps are 8.8 fixed point: the distance from the channel's midpoint to the target
        // channel, shifted left 8, over divisor. With a target red of 200, redB 100 and redDelta
        // 40, this gives (200 - 20 - 100) << 8 = 20480, which over divisor 10 is 2048. Alpha
        // divides by fadeSteps instead. Both divisors are raised to 1 if they are zero.
        if (targetColor != 0) {
            fadeSteps = fadeRate * frameCount / 100;
            divisor = frameCount * percentC / 100;
            if (divisor == 0) {
                divisor = 1;
            }
            stepR = ((targetColor >> 16 & 0xff) + (-(redDelta / 2) + -redB) << 8) / divisor;
            stepBlue = ((0xff & targetColor) + (-(blueDelta / 2) + -blueB) << 8) / divisor;
            if (fadeSteps == 0) {
                fadeSteps = 1;
            }
            stepG = (-(greenDelta / 2) - greenB + (0xff & targetColor >> 8) << 8) / divisor;
            ColorEffect effectA = this;
            // Blue and green steps move 4 toward zero, and a zero step becomes 4. The red and
            // alpha steps are lowered by 4 whatever their sign.
            effectA.stepBlue += stepBlue > 0 ? -4 : 4;
            ColorEffect effectB = this;
            effectB.stepG += stepG > 0 ? -4 : 4;
            ColorEffect effectC = this;
            effectC.stepR -= stepR <= 0 ? 4 : 4;
            stepAlpha = ((targetColor >> 24 & 0xff) - alphaDelta / 2 - alphaB << 8) / fadeSteps;
            ColorEffect effectD = this;
            effectD.stepAlpha -= stepAlpha <= 0 ? 4 : 4;
        }
    }

    /**
     * A level of 28 or less also sets alphaDelta to -65 at the end. tick later overwrites that
     * value.
     */
    final void decode(Packet stream, byte level) {
        readCount++;
        while (true) {
            // opcode 0 ends the definition
            int opcode = stream.readUByte(97);
            if (opcode == 0) {
                if (level <= 28) {
                    alphaDelta = -65;
                }
                return;
            }
            decodeOption(opcode, (byte) -73, stream);
        }
    }

    /**
     * Nulls the static colorBuffer, modelCache and bitMasks. The argument does not change the
     * result.
     */
    public static void clearCaches(byte i) {
        colorBuffer = null;
        modelCache = null;
        bitMasks = null;
        if (i <= 92) {
            bitMasks = null;
        }
    }

    /**
     * The -1 defaults mark unset values, and for targetTime and totalSpan they make tick skip
     * their branches. The percentages default to 100 so a step lasts all of frameCount. The -2
     * delays keep flagH false.
     */
    public ColorEffect() {
        targetTime = -1;
        fadeRate = 100;
        flagC = true;
        startIndex = -1;
        sourceIndex = -1;
        flagE = true;
        flagD = false;
        groupId = -1;
        delayTicks = -2;
        mode = 0;
        flagF = true;
        opacityA = 0;
        totalSpan = -1;
        percentB = 100;
        percentA = 100;
        phase = 0;
        flagB = false;
        flagG = true;
        flagH = false;
        percentC = 100;
        delayCount = -2;
        flagI = true;
        endIndex = -1;
    }

    /*
     * The emission angles and the options that the particle emitter reads.
     */
    boolean repeats;
    boolean inverted;
    int minTheta;
    int maxTheta;
    int minPhi;
    int maxPhi;
    boolean uniformColour;
    boolean softwareEffects;
    boolean localSpace;
    boolean collides;
    // The id of each region of the scene by region slot: region x above bit 8, z in the low byte.
    static int[] regionIds;
}
