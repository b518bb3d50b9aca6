/*
 * Stand-in for the native OpenGL binding jaggl.OpenGL: plain Java with only the members that the
 * client calls. Nothing is drawn; object names come from one counter, the matrix
 * stacks are kept so that matrix queries answer as a plain GL would, and the other queries give
 * the answers of a GL that accepts everything.
 */
package jaggl;

import java.awt.Canvas;

public class OpenGL {

    /** The last name handed out by a glGen* or glCreate* call; names start at 1. */
    private static int lastName;

    private static final int GL_MODELVIEW = 5888;
    private static final int GL_PROJECTION = 5889;
    private static final int GL_TEXTURE = 5890;
    private static final int GL_MODELVIEW_MATRIX = 2982;
    private static final int GL_PROJECTION_MATRIX = 2983;
    private static final int GL_TEXTURE_MATRIX = 2984;
    private static final int GL_PROGRAM_ERROR_POSITION_ARB = 34379;
    private static final int GL_OBJECT_COMPILE_STATUS_ARB = 35713;
    private static final int GL_FRAMEBUFFER_COMPLETE_EXT = 36053;
    private static final int STACK_DEPTH = 32;

    /** One stack of 4x4 column-major matrices per matrix mode; index 0 is the bottom. */
    private static final float[][][] stacks = new float[3][STACK_DEPTH][16];
    private static final int[] stackTops = new int[3];
    private static int matrixMode;

    static {
        for (float[][] stack : stacks) {
            setIdentity(stack[0]);
        }
    }

    private static int nextName() {
        return ++lastName;
    }

    private static float[] current() {
        return stacks[matrixMode][stackTops[matrixMode]];
    }

    private static void setIdentity(float[] m) {
        for (int i = 0; i < 16; i++) {
            m[i] = i % 5 == 0 ? 1.0F : 0.0F;
        }
    }

    /** Replaces the current matrix with current * r, as glMultMatrix does. */
    private static void multiply(float[] r) {
        float[] m = current();
        float[] out = new float[16];
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                float sum = 0.0F;
                for (int k = 0; k < 4; k++) {
                    sum += m[k * 4 + row] * r[col * 4 + k];
                }
                out[col * 4 + row] = sum;
            }
        }
        System.arraycopy(out, 0, m, 0, 16);
    }

    /**
     * Creates the context on the canvas with the given colour, depth and stencil bits and sample
     * count. Returns a non-zero handle: the stand-in context always comes up.
     */
    public long init(Canvas canvas, int redBits, int greenBits, int blueBits, int depthBits,
            int stencilBits, int samples) {
        return nextName();
    }

    public static void glBegin(int mode) {
    }

    public static void glEnd() {
    }

    public static void glVertex2i(int x, int y) {
    }

    public static void glTexCoord2f(float s, float t) {
    }

    public static void glMultiTexCoord2f(int unit, float s, float t) {
    }

    public static void glNormal3f(float x, float y, float z) {
    }

    public static void glEnable(int cap) {
    }

    public static void glDisable(int cap) {
    }

    public static void glFlush() {
    }

    public static void glDrawBuffer(int buffer) {
    }

    public static void glReadBuffer(int buffer) {
    }

    public static void glPixelStorei(int pname, int value) {
    }

    public static void glMatrixMode(int mode) {
        if (mode == GL_MODELVIEW) {
            matrixMode = 0;
        } else if (mode == GL_PROJECTION) {
            matrixMode = 1;
        } else if (mode == GL_TEXTURE) {
            matrixMode = 2;
        }
    }

    public static void glLoadIdentity() {
        setIdentity(current());
    }

    public static void glLoadMatrixf(float[] m, int offset) {
        System.arraycopy(m, offset, current(), 0, 16);
    }

    public static void glPushMatrix() {
        int top = stackTops[matrixMode];
        if (top + 1 < STACK_DEPTH) {
            float[][] stack = stacks[matrixMode];
            System.arraycopy(stack[top], 0, stack[top + 1], 0, 16);
            stackTops[matrixMode] = top + 1;
        }
    }

    public static void glPopMatrix() {
        if (stackTops[matrixMode] > 0) {
            stackTops[matrixMode]--;
        }
    }

    public static void glScalef(float x, float y, float z) {
        float[] r = new float[16];
        r[0] = x;
        r[5] = y;
        r[10] = z;
        r[15] = 1.0F;
        multiply(r);
    }

    public static void glTranslatef(float x, float y, float z) {
        float[] r = new float[16];
        setIdentity(r);
        r[12] = x;
        r[13] = y;
        r[14] = z;
        multiply(r);
    }

    public static void glRotatef(float angle, float x, float y, float z) {
        float length = (float) Math.sqrt(x * x + y * y + z * z);
        if (length == 0.0F) {
            return;
        }
        x /= length;
        y /= length;
        z /= length;
        double radians = Math.toRadians(angle);
        float c = (float) Math.cos(radians);
        float s = (float) Math.sin(radians);
        float t = 1.0F - c;
        float[] r = new float[16];
        r[0] = x * x * t + c;
        r[1] = y * x * t + z * s;
        r[2] = x * z * t - y * s;
        r[4] = x * y * t - z * s;
        r[5] = y * y * t + c;
        r[6] = y * z * t + x * s;
        r[8] = x * z * t + y * s;
        r[9] = y * z * t - x * s;
        r[10] = z * z * t + c;
        r[15] = 1.0F;
        multiply(r);
    }

    public static void glGetFloatv(int pname, float[] params, int offset) {
        int mode;
        if (pname == GL_MODELVIEW_MATRIX) {
            mode = 0;
        } else if (pname == GL_PROJECTION_MATRIX) {
            mode = 1;
        } else if (pname == GL_TEXTURE_MATRIX) {
            mode = 2;
        } else {
            // Any other query is an invalid enum here, and GL leaves params untouched.
            return;
        }
        System.arraycopy(stacks[mode][stackTops[mode]], 0, params, offset, 16);
    }

    public static void glGetIntegerv(int pname, int[] params, int offset) {
        switch (pname) {
        case GL_PROGRAM_ERROR_POSITION_ARB:
            // -1: the last program string loaded without error.
            params[offset] = -1;
            break;
        case 3379: // GL_MAX_TEXTURE_SIZE
            params[offset] = 2048;
            break;
        case 34018: // GL_MAX_TEXTURE_UNITS
            params[offset] = 4;
            break;
        default:
            params[offset] = 0;
            break;
        }
    }

    public static void glGenTextures(int count, int[] names, int offset) {
        for (int i = 0; i < count; i++) {
            names[offset + i] = nextName();
        }
    }

    public static void glBindTexture(int target, int texture) {
    }

    public static void glTexParameteri(int target, int pname, int value) {
    }

    public static void glTexGeni(int coord, int pname, int value) {
    }

    public static void glTexGenfv(int coord, int pname, float[] params, int offset) {
    }

    public static void glGenerateMipmapEXT(int target) {
    }

    public static void glTexImage1Dub(int target, int level, int internalFormat, int width,
            int border, int format, int type, byte[] pixels, int offset) {
    }

    public static void glTexImage2Dub(int target, int level, int internalFormat, int width,
            int height, int border, int format, int type, byte[] pixels, int offset) {
    }

    public static void glTexImage2Di(int target, int level, int internalFormat, int width,
            int height, int border, int format, int type, int[] pixels, int byteOffset) {
    }

    public static void glTexImage2Df(int target, int level, int internalFormat, int width,
            int height, int border, int format, int type, float[] pixels, int byteOffset) {
    }

    public static void glTexImage3Dub(int target, int level, int internalFormat, int width,
            int height, int depth, int border, int format, int type, byte[] pixels, int offset) {
    }

    public static void glTexSubImage2Dub(int target, int level, int x, int y, int width,
            int height, int format, int type, byte[] pixels, int offset) {
    }

    public static void glTexSubImage2Di(int target, int level, int x, int y, int width,
            int height, int format, int type, int[] pixels, int offset) {
    }

    public static void glTexSubImage2Df(int target, int level, int x, int y, int width,
            int height, int format, int type, float[] pixels, int offset) {
    }

    public static void glCopyTexSubImage3D(int target, int level, int xOffset, int yOffset,
            int zOffset, int x, int y, int width, int height) {
    }

    public static void glGenFramebuffersEXT(int count, int[] names, int offset) {
        for (int i = 0; i < count; i++) {
            names[offset + i] = nextName();
        }
    }

    public static void glBindFramebufferEXT(int target, int framebuffer) {
    }

    public static int glCheckFramebufferStatusEXT(int target) {
        return GL_FRAMEBUFFER_COMPLETE_EXT;
    }

    public static void glFramebufferTexture2DEXT(int target, int attachment, int textureTarget,
            int texture, int level) {
    }

    public static void glFramebufferTexture3DEXT(int target, int attachment, int textureTarget,
            int texture, int level, int zOffset) {
    }

    public static void glBlitFramebufferEXT(int srcX0, int srcY0, int srcX1, int srcY1,
            int dstX0, int dstY0, int dstX1, int dstY1, int mask, int filter) {
    }

    public static void glGenBuffersARB(int count, int[] names, int offset) {
        for (int i = 0; i < count; i++) {
            names[offset + i] = nextName();
        }
    }

    public static void glBufferDataARBub(int target, int size, byte[] data, int offset,
            int usage) {
    }

    /** Takes its data from a native address (a jaclib.memory.Buffer address); nothing is read. */
    public static void glBufferDataARBa(int target, int size, long address, int usage) {
    }

    public static void glBufferSubDataARBub(int target, int bufferOffset, int size, byte[] data,
            int offset) {
    }

    public static int glGenProgramARB() {
        return nextName();
    }

    public static void glBindProgramARB(int target, int program) {
    }

    public static void glProgramStringARB(int target, int format, String program) {
    }

    public static void glProgramRawARB(int target, int format, byte[] program) {
    }

    public static long glCreateShaderObjectARB(int type) {
        return nextName();
    }

    public static void glShaderSourceARB(long shader, String source) {
    }

    public static void glCompileShaderARB(long shader) {
    }

    public static void glGetObjectParameterivARB(long object, int pname, int[] params,
            int offset) {
        // Every shader compiles, and its info log is empty (length 0).
        params[offset] = pname == GL_OBJECT_COMPILE_STATUS_ARB ? 1 : 0;
    }

    /** The info log is always empty: length 0 and, where there is room, a terminating zero. */
    public static void glGetInfoLogARB(long object, int maxLength, int[] length,
            int lengthOffset, byte[] log, int logOffset) {
        if (length != null) {
            length[lengthOffset] = 0;
        }
        if (log != null && maxLength > 0) {
            log[logOffset] = 0;
        }
    }

    public static void glDeleteObjectARB(long object) {
    }
}
