/*
 * Texture effect that scrolls a texture on unit 1 by loading coordinate-generation planes whose
 * offsets advance with the context's frame counter. The constructor records two StateBuffer slots:
 * slot 0 turns on generation for two coordinates, plus a third when the sprite archive is sphere
 * mapped, and slot 1 turns them off. render replays slot 0 and binds the sphere texture if there
 * is one. applyTexGen loads the planes and, without sphere mapping, picks one of 16 frame
 * textures. release replays slot 1 and unbinds.
 */
import jaggl.OpenGL;

final class ScrollingTextureEffect extends BitOps {

    private StateBuffer stateBuffer;
    private SpriteArchive spriteArchive;
    static int renderCalls;
    static int tickCalls;
    static int resetCalls;
    static int texGenCalls;
    static int releaseCalls;
    static int bindCalls;
    static int clearCalls;

    static final void clearPendingState(byte mode) {
        clearCalls++;
        GameStateReset.resetGameState(64, false);
        // The test lastIndex >= 0 && lastIndex != 0 means a positive index. Setting it to -1
        // afterwards stops repeat calls from reloading it.
        if (mode < -40 && CacheNode.lastIndex >= 0 && CacheNode.lastIndex != 0) {
            MidiVoiceMixer.reloadAssets(CacheNode.lastIndex, -28863);
            CacheNode.lastIndex = -1;
        }
    }

    @Override
    final void render(boolean flag, int i) {
        // Only i at most -19 has an effect; flag is ignored.
        if (i <= -19) {
            stateBuffer.setSlot((byte) 115, '\0');
            renderCalls++;
            if (spriteArchive.sphereMapped) {
                context.selectUnit(1, (byte) 108);
                context.setBoundTexture(false, spriteArchive.sphereTexture);
                context.selectUnit(0, (byte) 108);
            }
        }
    }

    @Override
    final boolean reset(int i) {
        resetCalls++;
        if (i != -1)
            stateBuffer = null;
        return true;
    }

    // Sets up object-linear texture coordinates that scroll with the frame counter.
    @Override
    final void applyTexGen(int unused, int flags, byte plane) {
        texGenCalls++;
        // Bits 0-1 and bits 3-4 each pick a speed of 1 to 4 times 0.0005. Bit 6 doubles the scale,
        // and bit 7 moves the first plane's scale from the third component to the first. Example:
        // flags 13 give uStep -0.001, vStep 0.001, scale 1/2048 and no rotation.
        float uStep = -0.0005F * (1 + (3 & flags));
        float vStep = 0.0005F * (1 + ((flags >> 3) & 3));
        float scale = (64 & flags) == 0 ? 0.00048828125F : 0.0009765625F;
        boolean rotate = (flags & 128) != 0;
        // Other plane values only count the call, as with the -62 passed from release.
        if (plane == 70) {
            context.selectUnit(1, (byte) 108);
            if (!rotate) {
                ClientInventory.texGenParams[1] = 0.0F;
                ClientInventory.texGenParams[3] = 0.0F;
                ClientInventory.texGenParams[2] = scale;
                ClientInventory.texGenParams[0] = 0.0F;
            } else {
                ClientInventory.texGenParams[1] = 0.0F;
                ClientInventory.texGenParams[2] = 0.0F;
                ClientInventory.texGenParams[3] = 0.0F;
                ClientInventory.texGenParams[0] = scale;
            }
            OpenGL.glTexGenfv(8192, 9474, ClientInventory.texGenParams, 0);
            ClientInventory.texGenParams[0] = 0.0F;
            ClientInventory.texGenParams[1] = scale;
            // Java's float % keeps the sign, so for a non-negative frame counter this offset lies
            // in (-1, 0]; frameCounter 1500 with uStep -0.001 gives about -0.5.
            ClientInventory.texGenParams[3] = uStep * (float) context.frameCounter % 1.0F;
            ClientInventory.texGenParams[2] = 0.0F;
            OpenGL.glTexGenfv(8193, 9474, ClientInventory.texGenParams, 0);
            if (!spriteArchive.sphereMapped) {
                // With vStep 0.001 and frameCounter 1500 this is 24, so the frame is 24 % 16 = 8;
                // frameTextures needs at least 16 entries.
                int frameIndex = (int) (vStep * (float) context.frameCounter * 16F);
                context.setBoundTexture(false, spriteArchive.frameTextures[frameIndex % 16]);
            } else {
                ClientInventory.texGenParams[2] = 0.0F;
                ClientInventory.texGenParams[0] = 0.0F;
                ClientInventory.texGenParams[1] = 0.0F;
                ClientInventory.texGenParams[3] = vStep * (float) context.frameCounter % 1.0F;
                OpenGL.glTexGenfv(8194, 9473, ClientInventory.texGenParams, 0);
            }
            context.selectUnit(0, (byte) 108);
        }
    }

    @Override
    final void tickEffect(boolean hasTicked, boolean exhausted) {
        tickCalls++;
        if (!hasTicked)
            ScrollingTextureEffect.clearPendingState((byte) -101);
    }

    @Override
    final void release(int i) {
        stateBuffer.setSlot((byte) 116, '\001');
        releaseCalls++;
        context.selectUnit(1, (byte) 108);
        context.setBoundTexture(false, null);
        context.selectUnit(0, (byte) 108);
        if (i != 31130)
            applyTexGen(-8, 13, (byte) -62);
    }

    @Override
    final void bindTexture(int unit, int strength, GlTexture texture) {
        bindCalls++;
        context.setBoundTexture(false, texture);
        // Other units drop stateBuffer after binding, and the combine setting is still applied.
        if (unit != 256)
            stateBuffer = null;
        context.setTextureCombine(strength, 34166);
    }

    ScrollingTextureEffect(OpenGlToolkit context, SpriteArchive sprite) {
        super(context);
        spriteArchive = sprite;
        stateBuffer = new StateBuffer(context, 2);
        stateBuffer.allocate(0, -14434);
        context.selectUnit(1, (byte) 108);
        if (spriteArchive.sphereMapped) {
            OpenGL.glTexGeni(8194, 9472, 9217);
            OpenGL.glEnable(3170);
        }
        OpenGL.glTexGeni(8192, 9472, 9216);
        OpenGL.glTexGeni(8193, 9472, 9216);
        OpenGL.glEnable(3168);
        OpenGL.glEnable(3169);
        context.selectUnit(0, (byte) 108);
        stateBuffer.release(6493);
        stateBuffer.allocate(1, -14434);
        context.selectUnit(1, (byte) 108);
        if (spriteArchive.sphereMapped)
            OpenGL.glDisable(3170);
        OpenGL.glDisable(3168);
        OpenGL.glDisable(3169);
        context.selectUnit(0, (byte) 108);
        stateBuffer.release(6493);
    }
}
