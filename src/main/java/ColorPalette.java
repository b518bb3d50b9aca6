/*
 * Decodes a colour definition from a packet as a run of one-byte opcodes ended by 0:
 * readAttributes loops, readAttribute reads each payload, and opcode 1 passes its 24-bit RGB to
 * rgbToHsl, which fills the lightness, saturation, chroma and hueScaled fields. The class also
 * carries static renderer setup: initRenderer resets loader and cache state, and createGlRenderer
 * builds an OpenGL-backed Canvas2D through the jaggl library. Each static counter is bumped once
 * per call of its matching method. attributeSlots and cameraController are shared static state
 * that clearAttributeCache releases.
 */
import jaggl.OpenGL;

import java.awt.Canvas;

final class ColorPalette {
    static int createRendererCalls;
    static boolean rendererEnabled = false;
    /**
     * Set by rgbToHsl from the unclamped saturation and lightness, scaled by 512 and then raised
     * to at least 1.
     */
    int chroma;
    int lightness;
    static int readAttributesCalls;
    static int initRendererCalls;
    /**
     * Hue as a fraction of a full turn, multiplied by chroma; it goes negative when red is the
     * largest channel and blue exceeds green.
     */
    int hueScaled;
    /**
     * Starts true; opcode 4 clears it, and nothing in this class sets it back.
     */
    boolean hueEnabled = true;
    int saturation;
    static CameraController cameraController;
    static int[][] attributeSlots;
    /**
     * -1 stands for no override, both from the constructor and when opcode 2 reads 65535.
     */
    int overrideColor;
    static int rgbToHslCalls;
    static int handleSpecialCommandCalls;
    /**
     * Defaults to 512; opcode 3 replaces it with its unsigned short times four, so a payload of
     * 128 gives back 512.
     */
    int sizeScale = 512;
    static int readAttributeCalls;
    private int packedRgb;
    static int paletteCount;

    static {
        // Builds thirteen rows of lengths 4, 4, 3, 3, 3, 3, 6, 4, 4, 6, 6, 6 and 4; slots not
        // assigned below keep Java's default of 0.
        int[][] collections = new int[13][];
        int[] group = new int[4];
        group[0] = 2;
        group[1] = 4;
        group[2] = 6;
        collections[0] = group;
        group = new int[4];
        group[1] = 2;
        group[2] = 4;
        group[3] = 6;
        collections[1] = group;
        group = new int[3];
        group[1] = 2;
        group[2] = 4;
        collections[2] = group;
        group = new int[3];
        group[0] = 4;
        group[2] = 2;
        collections[3] = group;
        group = new int[3];
        group[0] = 2;
        group[1] = 4;
        collections[4] = group;
        group = new int[3];
        group[1] = 2;
        group[2] = 4;
        collections[5] = group;
        group = new int[6];
        group[0] = 6;
        group[2] = 1;
        group[3] = 2;
        group[4] = 4;
        group[5] = 5;
        collections[6] = group;
        group = new int[4];
        group[1] = 4;
        group[2] = 7;
        group[3] = 6;
        collections[7] = group;
        group = new int[4];
        group[0] = 4;
        group[1] = 7;
        group[2] = 6;
        collections[8] = group;
        group = new int[6];
        group[1] = 8;
        group[2] = 6;
        group[3] = 2;
        group[4] = 9;
        group[5] = 4;
        collections[9] = group;
        group = new int[6];
        group[0] = 2;
        group[1] = 9;
        group[2] = 4;
        group[4] = 8;
        group[5] = 6;
        collections[10] = group;
        group = new int[6];
        group[0] = 2;
        group[1] = 11;
        group[2] = 4;
        group[3] = 6;
        group[4] = 10;
        collections[11] = group;
        group = new int[4];
        group[0] = 2;
        group[1] = 4;
        group[2] = 6;
        collections[12] = group;
        // The table is published only once every row is filled, and clearAttributeCache sets it
        // back to null.
        attributeSlots = collections;
    }

    /**
     * Acts only when selector is -3, which readAttributes always passes; opcodes other than 1 to 4
     * consume no bytes from the packet.
     */
    private final void readAttribute(Packet packet, int attribute, int selector) {
        if (selector == -3) {
            readAttributeCalls++;
            if (attribute == 1) {
                packedRgb = packet.read24BitInt(-126);
                // With -114, the divisor inside rgbToHsl is (-114 - 61) / 42 = -4, which keeps its
                // division away from zero.
                rgbToHsl(packedRgb, -114);
            } else if (attribute == 2) {
                overrideColor = packet.readUShort((byte) -73);
                // Mapping 65535 to the constructor's -1 makes an explicit none look the same as an
                // absent opcode 2.
                if (overrideColor == 65535) {
                    overrideColor = -1;
                }
            } else if (attribute != 3) {
                if (attribute == 4) {
                    hueEnabled = false;
                }
            } else {
                sizeScale = packet.readUShort((byte) -106) << 2;
            }
        }
    }

    /**
     * Stores displayHost and allocates a rendererType by libraryCount grid of native loaders;
     * rendererEnabled can only be switched off here, never on. When CircleScratch.values is set,
     * its entries 0 to 5 feed a new inventory cache, so that array needs at least six elements. A
     * fresh native loader and a state refresh follow.
     */
    static final void initRenderer(int libraryCount, int mode, int rendererType, Canvas2D displayHost) {
        initRendererCalls++;
        WrappedException.canvas2D = displayHost;
        ZoneProt.nativeLoaders = new NativeLibraryLoader[rendererType][libraryCount];
        if (mode != 1) {
            rendererEnabled = false;
        }
        if (CircleScratch.values != null) {
            ClientInventory.inventoryCache = AbstractCacheLoader.getCachedConsole(CircleScratch.values[1], CircleScratch.values[3],
                    CircleScratch.values[4], (byte) 114, CircleScratch.values[5], CircleScratch.values[2],
                    CircleScratch.values[0]);
        }
        LoaderHolder.nativeLoader = new NativeLibraryLoader();
        StateRefresher.refreshState(true);
    }

    static final void handleSpecialCommand(int slotIndex, int flagMask) {
        handleSpecialCommandCalls++;
        // Only slot 24 does anything, so the argument to applyFlag is always 24 ^ 0xffffffad,
        // which is -75.
        if (slotIndex == 24) {
            EntityNode entityNode = EntityLookup.findEntity(12, flagMask, 1403048928);
            entityNode.applyFlag(slotIndex ^ 0xffffffad);
        }
    }

    /**
     * Checks FilterMode support, loads jaggl, then initialises an OpenGL context on the canvas. It
     * returns null when graphics is below 43, a check made only after the context is initialised.
     * A failed support check, a missing library or a zero context handle each become an exception.
     */
    static final Canvas2D createGlRenderer(TextureProvider javaGl, int options, Canvas glVendor, Js5 jaggl, int graphics) {
        try {
            createRendererCalls++;
            if (!FilterMode.isSupported((byte) -107)) {
                throw new RuntimeException("");
            }
            if (!DefinitionEntry.ensureLibrary("jaggl", false)) {
                throw new RuntimeException("");
            }
            OpenGL openGL = new OpenGL();
            long contextHandle = openGL.init(glVendor, 8, 8, 8, 24, 0, options);
            if (graphics < 43) {
                return null;
            }
            if (contextHandle == 0L) {
                throw new RuntimeException("");
            }
            GlCanvas2D glCanvas2D = new GlCanvas2D(openGL, glVendor, contextHandle, javaGl, jaggl, options);
            glCanvas2D.initState(0);
            return glCanvas2D;
        } catch (RuntimeException runtimeException) {
            // Every RuntimeException, including the three thrown above, is rethrown wrapped with a
            // signature string that shows only whether each object argument was null, plus the raw
            // int arguments.
            throw GroundDecoration.wrapException(
                    runtimeException,
                    "on.D(" + (javaGl != null ? "{...}" : "null") + ',' + options + ',' + (glVendor != null ? "{...}" : "null") + ','
                            + (jaggl != null ? "{...}" : "null") + ',' + graphics + ')');
        }
    }

    final void readAttributes(Packet packet, int graphics) {
        // Any graphics value other than 24455 writes -80 into saturation before decoding, so a
        // later opcode 1 overwrites it.
        if (graphics != 24455) {
            saturation = -80;
        }
        readAttributesCalls++;
        do {
            int attribute = packet.readUByte(-59);
            // Opcode 0 ends the definition, and no bytes follow it.
            if (attribute == 0) {
                break;
            }
            readAttribute(packet, attribute, -3);
        } while (true);
    }

    // Converts the packed RGB value into hue, saturation and lightness components.
    private final void rgbToHsl(int rgb, int graphics) {
        rgbToHslCalls++;
        // Channels are divided by 256, not 255, so a full channel of 255 becomes 0.99609375 and
        // lightness never quite reaches 1.
        double rComponent = ((rgb & 0xff98cb) >> 16) / 256.0;
        double gComponent = (0xff & rgb >> 8) / 256.0;
        double bComponent = (rgb & 0xff) / 256.0;
        double minimum = rComponent;
        if (gComponent < minimum) {
            minimum = gComponent;
        }
        if (bComponent < minimum) {
            minimum = bComponent;
        }
        double maximum = rComponent;
        if (maximum < gComponent) {
            maximum = gComponent;
        }
        if (maximum < bComponent) {
            maximum = bComponent;
        }
        double hue = 0.0;
        // Throws ArithmeticException when graphics lies between 20 and 102, because the inner
        // division is then 0.
        int dummyQuotient = 57 / ((graphics - 61) / 42);
        double saturation = 0.0;
        double lightness = (maximum + minimum) / 2.0;
        if (maximum != minimum) {
            // Saturation uses the two HSL branches split at lightness 0.5; greys skip both and
            // keep 0.
            if (lightness < 0.5) {
                saturation = (-minimum + maximum) / (minimum + maximum);
            }
            if (lightness >= 0.5) {
                saturation = (-minimum + maximum) / (-minimum + (2.0 - maximum));
            }
            // The hue sextant falls between -1 and 5 before it is divided by 6.
            if (maximum == rComponent) {
                hue = (-bComponent + gComponent) / (maximum - minimum);
            } else if (gComponent == maximum) {
                hue = 2.0 + (-rComponent + bComponent) / (-minimum + maximum);
            } else if (maximum == bComponent) {
                hue = 4.0 + (-gComponent + rComponent) / (-minimum + maximum);
            }
        }
        // For 0xff0000: max is 0.996 and min is 0, so lightness 0.498 gives 127; saturation 1.0
        // gives 256, clamped to 255; chroma is 512 * 1.0 * 0.498 = 255; and hue 0 gives hueScaled
        // 0.
        this.lightness = (int) (lightness * 256.0);
        this.saturation = (int) (saturation * 256.0);
        hue /= 6.0;
        if (!(lightness > 0.5)) {
            chroma = (int) (512.0 * (saturation * lightness));
        } else {
            chroma = (int) ((1.0 - lightness) * saturation * 512.0);
        }
        if (this.saturation < 0) {
            this.saturation = 0;
        } else if (this.saturation > 255) {
            this.saturation = 255;
        }
        if (this.lightness < 0) {
            this.lightness = 0;
        } else if (this.lightness > 255) {
            this.lightness = 255;
        }
        // Greys arrive here with chroma 0; the floor of 1 keeps chroma positive, and their hue of
        // 0 still gives hueScaled 0.
        if (chroma < 1) {
            chroma = 1;
        }
        hueScaled = (int) (hue * chroma);
    }

    /**
     * Both fields end up null for any i; the guarded assignment changes nothing further.
     */
    public static void clearAttributeCache(int i) {
        cameraController = null;
        attributeSlots = null;
        if (i < 102) {
            cameraController = null;
        }
    }

    /**
     * packedRgb starts at 0 and overrideColor at -1 until opcodes 1 and 2 replace them.
     */
    public ColorPalette() {
        overrideColor = -1;
        packedRgb = 0;
    }

    static boolean enabled;
    /**
     * Overhead text colours by colour mode: yellow, red, green, cyan, magenta and white.
     */
    static int[] palette = { 0xffff00, 0xff0000, 0x00ff00, 0x00ffff, 0xff00ff, 0xffffff };

    // The list of texture materials.
    static MaterialList materialList = new MaterialList();
}
