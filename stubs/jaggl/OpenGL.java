/*
 * Stand-in for the native OpenGL binding jaggl.OpenGL: plain Java with only the members that the
 * client calls. Nothing is drawn; object names come from one counter, the matrix
 * stacks are kept so that matrix queries answer as a plain GL would, and the other queries give
 * the answers of a GL that accepts everything. The objects' state is kept as GL keeps it: the
 * texture bound to each unit and target and the size and format of each level uploaded to it,
 * the bytes of each buffer object and the buffer bound to each target, and the attachments of
 * each frame buffer, whose completeness is checked as GL checks it (an attachment at least, all
 * of one size).
 */
package jaggl;

import java.awt.Canvas;
import java.util.HashMap;
import java.util.Map;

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

    /** The active texture unit, and the texture bound to each unit and target ("unit:target"). */
    private static int activeUnit;
    private static final Map boundTextures = new HashMap();
    /** The width, height and internal format of each level of each texture ("texture:level"). */
    private static final Map textureLevels = new HashMap();
    /** The bytes of each buffer object, and the buffer bound to each target. */
    private static final Map buffers = new HashMap();
    private static final Map boundBuffers = new HashMap();
    /** The frame buffer bound for drawing and for reading (0 the window's). */
    private static int drawFramebuffer;
    private static int readFramebuffer;
    /** The width and height of what is attached to each frame buffer ("framebuffer:attachment"). */
    private static final Map attachments = new HashMap();
    /** The width and height of each render buffer, and the one bound. */
    private static final Map renderbuffers = new HashMap();
    private static int boundRenderbuffer;
    private static int lastList;

    private static int boundTexture(int target) {
        Integer texture = (Integer) boundTextures.get(activeUnit + ":" + target);
        return texture == null ? 0 : texture.intValue();
    }

    /** Cube map faces (GL_TEXTURE_CUBE_MAP_POSITIVE_X 34069 to 34074) belong to the cube map. */
    private static int textureOf(int target) {
        return boundTexture(target >= 34069 && target <= 34074 ? 34067 : target);
    }

    private static void setLevel(int target, int level, int width, int height, int internalFormat) {
        textureLevels.put(textureOf(target) + ":" + level + (target >= 34069 && target <= 34074 ? ":" + target : ""), new int[] { width, height, internalFormat });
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
        // A push on a full stack is dropped without the GL_STACK_OVERFLOW error that GL records,
        // and glPopMatrix likewise skips GL_STACK_UNDERFLOW.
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
        // These limits are fixed here, whereas GL reports those of the implementation.
        case 3379: // GL_MAX_TEXTURE_SIZE
            params[offset] = 2048;
            break;
        case 34018: // GL_MAX_TEXTURE_UNITS
            params[offset] = 4;
            break;
        case 34964: // GL_ARRAY_BUFFER_BINDING
        case 34965: // GL_ELEMENT_ARRAY_BUFFER_BINDING
            Integer buffer = (Integer) boundBuffers.get(Integer.valueOf(pname - 2));
            params[offset] = buffer == null ? 0 : buffer.intValue();
            break;
        case 36006: // GL_DRAW_FRAMEBUFFER_BINDING
            params[offset] = drawFramebuffer;
            break;
        case 36010: // GL_READ_FRAMEBUFFER_BINDING
            params[offset] = readFramebuffer;
            break;
        case 32873: // GL_TEXTURE_BINDING_2D
            params[offset] = boundTexture(3553);
            break;
        // Any other name gives 0 here, whereas GL gives its state value, or leaves params
        // untouched for an invalid enum.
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
        boundTextures.put(activeUnit + ":" + target, Integer.valueOf(texture));
    }

    public static void glActiveTexture(int unit) {
        activeUnit = unit - 33984;
    }

    /**
     * The width (GL_TEXTURE_WIDTH 4096), height (4097) or internal format (4099) of a level of the
     * texture bound to the target on the active unit; 0 for a level never uploaded.
     */
    public static void glGetTexLevelParameteriv(int target, int level, int pname, int[] params,
            int offset) {
        int[] sizes = (int[]) textureLevels.get(textureOf(target) + ":" + level + (target >= 34069 && target <= 34074 ? ":" + target : ""));
        params[offset] = sizes == null ? 0 : pname == 4096 ? sizes[0] : pname == 4097 ? sizes[1] : pname == 4099 ? sizes[2] : 0;
    }

    /**
     * Nothing is freed here, so bindings and level sizes stay, whereas GL unbinds a deleted
     * texture from every unit.
     */
    public static void glDeleteTextures(int count, int[] names, int offset) {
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
        setLevel(target, level, width, 1, internalFormat);
    }

    public static void glTexImage2Dub(int target, int level, int internalFormat, int width,
            int height, int border, int format, int type, byte[] pixels, int offset) {
        setLevel(target, level, width, height, internalFormat);
    }

    public static void glTexImage2Di(int target, int level, int internalFormat, int width,
            int height, int border, int format, int type, int[] pixels, int byteOffset) {
        setLevel(target, level, width, height, internalFormat);
    }

    public static void glTexImage2Df(int target, int level, int internalFormat, int width,
            int height, int border, int format, int type, float[] pixels, int byteOffset) {
        setLevel(target, level, width, height, internalFormat);
    }

    public static void glTexImage3Dub(int target, int level, int internalFormat, int width,
            int height, int depth, int border, int format, int type, byte[] pixels, int offset) {
        setLevel(target, level, width, height, internalFormat);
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

    /** GL_FRAMEBUFFER (36160) binds both, GL_READ_FRAMEBUFFER (36008) and GL_DRAW_FRAMEBUFFER (36009) one. */
    public static void glBindFramebufferEXT(int target, int framebuffer) {
        if (target != 36008)
            drawFramebuffer = framebuffer;
        if (target != 36009)
            readFramebuffer = framebuffer;
    }

    /**
     * Complete (GL_FRAMEBUFFER_COMPLETE_EXT) for the window's frame buffer and for one with an
     * attachment at least, all of one size; otherwise GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT
     * (36055) or GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS (36057).
     */
    public static int glCheckFramebufferStatusEXT(int target) {
        int framebuffer = target == 36008 ? readFramebuffer : drawFramebuffer;
        if (framebuffer == 0)
            return GL_FRAMEBUFFER_COMPLETE_EXT;
        int[] size = null;
        for (java.util.Iterator iterator = attachments.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (!((String) entry.getKey()).startsWith(framebuffer + ":"))
                continue;
            int[] entrySize = (int[]) entry.getValue();
            if (size != null && (size[0] != entrySize[0] || size[1] != entrySize[1]))
                return 36057;
            size = entrySize;
        }
        return size == null ? 36055 : GL_FRAMEBUFFER_COMPLETE_EXT;
    }

    /** Attaches the texture's level, or detaches what is at the attachment with texture 0. */
    public static void glFramebufferTexture2DEXT(int target, int attachment, int textureTarget,
            int texture, int level) {
        String key = (target == 36008 ? readFramebuffer : drawFramebuffer) + ":" + attachment;
        int[] sizes = (int[]) textureLevels.get(texture + ":" + level + (textureTarget >= 34069 && textureTarget <= 34074 ? ":" + textureTarget : ""));
        // A level never uploaded attaches as 0 by 0 and still counts as complete here, whereas GL
        // deems a zero-size attachment incomplete.
        if (texture == 0)
            attachments.remove(key);
        else
            attachments.put(key, sizes == null ? new int[2] : sizes);
    }

    public static void glGenRenderbuffersEXT(int count, int[] names, int offset) {
        for (int i = 0; i < count; i++) {
            names[offset + i] = nextName();
        }
    }

    public static void glBindRenderbufferEXT(int target, int renderbuffer) {
        boundRenderbuffer = renderbuffer;
    }

    public static void glRenderbufferStorageEXT(int target, int internalFormat, int width,
            int height) {
        renderbuffers.put(Integer.valueOf(boundRenderbuffer), new int[] { width, height, internalFormat });
    }

    public static void glRenderbufferStorageMultisampleEXT(int target, int samples,
            int internalFormat, int width, int height) {
        renderbuffers.put(Integer.valueOf(boundRenderbuffer), new int[] { width, height, internalFormat });
    }

    public static void glFramebufferRenderbufferEXT(int target, int attachment,
            int renderbufferTarget, int renderbuffer) {
        String key = (target == 36008 ? readFramebuffer : drawFramebuffer) + ":" + attachment;
        if (renderbuffer == 0)
            attachments.remove(key);
        else
            attachments.put(key, (int[]) renderbuffers.get(Integer.valueOf(renderbuffer)));
    }

    public static void glDeleteRenderbuffersEXT(int count, int[] names, int offset) {
    }

    /**
     * This is ignored here, whereas GL drops the attachments and binds 0 in place of a deleted
     * frame buffer that is bound.
     */
    public static void glDeleteFramebuffersEXT(int count, int[] names, int offset) {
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

    public static void glBindBufferARB(int target, int buffer) {
        boundBuffers.put(Integer.valueOf(target), Integer.valueOf(buffer));
    }

    private static Integer boundBuffer(int target) {
        Integer buffer = (Integer) boundBuffers.get(Integer.valueOf(target));
        return buffer == null ? Integer.valueOf(0) : buffer;
    }

    /** Gives the bound buffer size bytes, copied from data when it is not null. */
    public static void glBufferDataARBub(int target, int size, byte[] data, int offset,
            int usage) {
        byte[] bytes = new byte[size];
        if (data != null)
            System.arraycopy(data, offset, bytes, 0, Math.min(size, data.length - offset));
        buffers.put(boundBuffer(target), bytes);
    }

    /** Takes its data from a native address: that of a buffer of a jaclib native heap. */
    public static void glBufferDataARBa(int target, int size, long address, int usage) {
        buffers.put(boundBuffer(target), jaclib.memory.heap.NativeHeap.read(address, size));
    }

    public static void glBufferSubDataARBub(int target, int bufferOffset, int size, byte[] data,
            int offset) {
        System.arraycopy(data, offset, (byte[]) buffers.get(boundBuffer(target)), bufferOffset, size);
    }

    public static void glGetBufferSubDataARB(int target, int bufferOffset, int size, byte[] data,
            int offset) {
        System.arraycopy((byte[]) buffers.get(boundBuffer(target)), bufferOffset, data, offset, size);
    }

    /**
     * Only the bytes go, so a target bound to a deleted buffer keeps its name here, whereas GL
     * resets that binding to 0.
     */
    public static void glDeleteBuffersARB(int count, int[] names, int offset) {
        for (int i = 0; i < count; i++)
            buffers.remove(Integer.valueOf(names[offset + i]));
    }

    public static void glVertexPointer(int size, int type, int stride, long pointer) {
    }

    public static void glTexCoordPointer(int size, int type, int stride, long pointer) {
    }

    public static void glColorPointer(int size, int type, int stride, long pointer) {
    }

    public static void glNormalPointer(int type, int stride, long pointer) {
    }

    public static void glEnableClientState(int array) {
    }

    public static void glDisableClientState(int array) {
    }

    public static void glDrawArrays(int mode, int first, int count) {
    }

    public static void glDrawElements(int mode, int count, int type, long indices) {
    }

    public static void glViewport(int x, int y, int width, int height) {
    }

    public static void glTexEnvi(int target, int pname, int value) {
    }

    public static void glTexEnvfv(int target, int pname, float[] params, int offset) {
    }

    public static void glColorMask(boolean red, boolean green, boolean blue, boolean alpha) {
    }

    public static void glBlendColor(float red, float green, float blue, float alpha) {
    }

    /**
     * A range of 0 gives the next name here, whereas GL returns 0 and makes no lists.
     */
    public static int glGenLists(int range) {
        int first = lastList + 1;
        lastList += range;
        return first;
    }

    public static void glNewList(int list, int mode) {
    }

    public static void glEndList() {
    }

    public static void glCallList(int list) {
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
