/**
 * Decodes a loc model definition from a packet of one-byte opcodes ended by 0 and turns it into
 * RenderModel instances for a Canvas2D host. readRenderAttributes drives readAttribute, which
 * fills the model id, animation id, scale, rotation, lighting offsets, shading mode and optional
 * vertex and colour remap tables. The three public build methods all funnel into buildModel with
 * -6. buildModel computes flags, reuses or builds and caches a base model in loaderContext's
 * shared cache, then applies scale, rotation and terrain shading. The static block creates packet
 * definitions, scratch arrays and a triangular lookup table.
 */
final class LocModelBuilder {
    private short[] vertexTo;
    private int scaleX;
    static IncomingPacket REBUILD_REGION_NORMAL;
    /**
     * 0 leaves terrain shading off; opcodes 9 and 11 to 16 select modes 1 to 5, and
     * buildModelVariant can set 65.
     */
    byte shadeMode;
    static int buildVariantCalls;
    private int rotationDegrees;
    int animationId = -1;
    private short[] colorFrom;
    static int[] tempOffsets;
    /**
     * 128 means unscaled; any other value on either axis adds flag bits and a scaling call in
     * buildModel.
     */
    private int scaleY = 128;
    static int attributeCount;
    private int modelId;
    private int heightOffset;
    boolean useAlternate = false;
    private int extraValue;
    static int buildSimpleCalls;
    private short[] colorTo;
    private short[] vertexFrom;
    static int[] scratchBuffer;
    static int readAttributesCalls;
    private int ambientOffset;
    static OutgoingPacket ACTION_BUTTON_10_PACKET;
    static boolean tableReady;
    static int buildOffsetCalls;
    ModelLoaderContext loaderContext;
    static RenderAnimDefinitions renderAnimDefs;
    /**
     * ORed with host.id << 29 to form the cache key, so keys stay distinct per host only while
     * cacheKey fits below bit 29.
     */
    int cacheKey;
    /**
     * Holds 32896 = 256 * 257 / 2 entries, one for each pair with inner <= outer, so the pair
     * (outer, inner) sits at outer * (outer + 1) / 2 + inner.
     */
    static byte[] sqrtTable;
    static int buildCount;
    static CacheEntry cachedEntry;

    final void readRenderAttributes(Packet stream, boolean flag) {
        // A true flag drops the vertex remap before decoding, while vertexTo keeps its old array;
        // buildModel checks only vertexFrom.
        if (flag)
            vertexFrom = null;
        ++readAttributesCalls;
        while (true) {
            int i = stream.readUByte(123);
            if (i == 0)
                break;
            readAttribute(25257, i, stream);
        }
    }

    /**
     * Opcodes 9 to 13 carry no payload; 7, 8 and 14 carry one byte; 1, 2, 4, 5, 6 and 15 carry an
     * unsigned short; 16 carries an int; and 40 and 41 carry a count byte followed by that many
     * short pairs. Unknown opcodes read nothing but are still counted.
     */
    private final void readAttribute(int magic, int opcode, Packet stream) {
        if (opcode == 1)
            modelId = stream.readUShort((byte) -65);
        else if (opcode == 2)
            animationId = stream.readUShort((byte) -47);
        else if (opcode == 4)
            scaleX = stream.readUShort((byte) -34);
        else if (opcode == 5)
            scaleY = stream.readUShort((byte) -81);
        else if (opcode == 6)
            rotationDegrees = stream.readUShort((byte) -102);
        else if (opcode == 7)
            ambientOffset = stream.readUByte(-73);
        else if (opcode == 8)
            heightOffset = stream.readUByte(104);
        else if (opcode != 9) {
            if (opcode == 10)
                useAlternate = true;
            else if (opcode == 11)
                shadeMode = (byte) 1;
            else if (opcode == 12)
                shadeMode = (byte) 4;
            else if (opcode != 13) {
                if (opcode == 14) {
                    shadeMode = (byte) 2;
                    // The byte is scaled by 256, so a payload of 3 stores 768.
                    extraValue = 256 * stream.readUByte(106);
                } else if (opcode != 15) {
                    if (opcode != 16) {
                        if (opcode == 40) {
                            int count = stream.readUByte(-63);
                            // Both arrays are replaced rather than appended to, so a repeated
                            // opcode 40 keeps only the last list; each pair is read from-value
                            // first, then to-value.
                            vertexFrom = new short[count];
                            vertexTo = new short[count];
                            for (int index = 0; index < count; index++) {
                                vertexFrom[index] = (short) stream.readUShort((byte) -50);
                                vertexTo[index] = (short) stream.readUShort((byte) -29);
                            }
                        } else if (opcode == 41) {
                            int count = stream.readUByte(-66);
                            colorTo = new short[count];
                            colorFrom = new short[count];
                            // Same layout as opcode 40, with colorFrom read before colorTo in each
                            // pair.
                            for (int index = 0; count > index; index++) {
                                colorFrom[index] = (short) stream.readUShort((byte) -119);
                                colorTo[index] = (short) stream.readUShort((byte) -20);
                            }
                        }
                    } else {
                        shadeMode = (byte) 3;
                        extraValue = stream.readInt(false);
                    }
                } else {
                    shadeMode = (byte) 3;
                    extraValue = stream.readUShort((byte) -107);
                }
            } else
                shadeMode = (byte) 5;
        } else {
            extraValue = 8224;
            shadeMode = (byte) 3;
        }
        ++attributeCount;
        // readRenderAttributes always passes 25257, so this branch does not run from there.
        if (magic != 25257)
            readAttribute(-48, 73, null);
    }

    private final RenderModel buildModel(boolean allowAnim, int sceneOffset, ResourceCache animDefs, int animFrame, int dist, Canvas2D host, int orientation, int cullMode, RtTerrain terrainA, int cacheId, RtTerrain terrainB, byte flipY, int extraOffset, int dummy) {
        ++buildCount;
        int flags = cacheId;
        // An animation definition is loaded only when both animationId and animFrame differ from
        // -1.
        LocationDefinition definition = animationId != -1 && animFrame != -1 ? animDefs.loadEntry(animationId, dummy + 31702) : null;
        // Terrain shading runs only when the caller allows it and an opcode has set a nonzero
        // shadeMode.
        allowAnim &= shadeMode != 0;
        if (definition != null)
            flags |= definition.computeFlags(false, 128, animFrame, orientation);
        if (allowAnim)
            flags |= shadeMode != 3 ? 2 : 7;
        if (scaleY != 128)
            flags |= 2;
        if (scaleX != 128 || rotationDegrees != 0)
            flags |= 5;
        RenderModel model;
        synchronized (loaderContext.modelCache) {
            // The toolkit id is ORed into bits 29 and up of the key, so models for different
            // toolkits get separate entries.
            model = (RenderModel) loaderContext.modelCache.get((byte) -93, cacheKey | host.id << 29);
        }
        // All three public callers pass -6; any other value returns null without building.
        if (dummy == -6) {
            // A cached model is reused unless host.maskFlags of its flags against the requested
            // ones is nonzero. A rebuild then uses host.mixFlags of both.
            if (model == null || host.maskFlags(model.h(), flags) != 0) {
                if (model != null)
                    flags = host.mixFlags(flags, model.h());
                int buildFlags = flags;
                // The remap bits 16384 and 32768 go only into the flags used for createModel, not
                // into the flags passed on later.
                if (vertexFrom != null)
                    buildFlags |= 16384;
                if (colorFrom != null)
                    buildFlags |= 32768;
                ModelData modelData = EntityOverlayRenderer.loadOverlayArchive(false, 0, loaderContext.archive, modelId);
                // Missing model data returns null and leaves the cache untouched.
                if (modelData == null)
                    return null;
                // Data older than version 13 is upgraded before the host builds from it.
                if (modelData.version < 13)
                    modelData.upgradeFormat((byte) 116, 2);
                // With the default offsets of 0, the host receives 64 and 850.
                model = host.createModel(modelData, buildFlags, loaderContext.lightBase, ambientOffset + 64, heightOffset + 850);
                if (vertexFrom != null) {
                    // The remaps are applied before the put, so the cached base model already
                    // carries them.
                    for (int index = 0; index < vertexFrom.length; index++)
                        model.UA(vertexFrom[index], vertexTo[index]);
                }
                if (colorFrom != null) {
                    for (int index = 0; colorFrom.length > index; index++)
                        model.ka(colorFrom[index], colorTo[index]);
                }
                model.ia(flags);
                // Stored under the same key as the lookup, inside the same lock on modelCache.
                synchronized (loaderContext.modelCache) {
                    loaderContext.modelCache.put(model, cacheKey | host.id << 29, (byte) -102);
                }
            }
            // The cached model itself is not returned. Without a definition it goes through
            // model.copy; otherwise the definition derives the result from it for this frame and
            // orientation.
            RenderModel result = definition == null ? model.copy(flipY, flags, true) : definition.getModelWithFlags(orientation, 128, flags, 0, flipY, animFrame, model, cullMode);
            if (scaleX != 128 || scaleY != 128)
                result.l(scaleX, scaleY, scaleX);
            // Only 90, 180 and 270 trigger a rotation, each further quarter turn adding 4096; any
            // other nonzero value sets flag bits but rotates nothing.
            if (rotationDegrees != 0) {
                if (rotationDegrees == 90)
                    result.I(4096);
                if (rotationDegrees == 180)
                    result.I(8192);
                if (rotationDegrees == 270)
                    result.I(12288);
            }
            if (allowAnim)
                result.OA(shadeMode, extraValue, terrainA, terrainB, dist, sceneOffset, extraOffset);
            result.ia(cacheId);
            return result;
        }
        return null;
    }

    /**
     * When flipY is -48 or above, shadeMode is set to 65 for good. This call passes allowAnim
     * false, so shading stays off here, but later terrain builds see the new mode.
     */
    final RenderModel buildModelVariant(int cullMode, int orientation, int cacheId, ResourceCache animDefs, byte flipY, Canvas2D host, int animFrame) {
        ++buildVariantCalls;
        if (flipY >= -48)
            shadeMode = (byte) 65;
        return buildModel(false, 0, animDefs, animFrame, 0, host, orientation, cullMode, null, cacheId, null, (byte) 2, 0, -6);
    }

    /**
     * Nulls the packet definitions, lookup table, scratch arrays and animation definitions that
     * the static block creates.
     */
    public static void releaseStatics(int i) {
        ACTION_BUTTON_10_PACKET = null;
        REBUILD_REGION_NORMAL = null;
        cachedEntry = null;
        sqrtTable = null;
        if (i != 15261)
            releaseStatics(-92);
        tempOffsets = null;
        scratchBuffer = null;
        renderAnimDefs = null;
    }

    final RenderModel buildModelWithTerrain(boolean allowAnim, int extraOffset, int animFrame, int cacheId, int cullMode, ResourceCache animDefs, int sceneOffset, Canvas2D host, int orientation, byte flipY, RtTerrain terrainA, int dist, RtTerrain terrainB) {
        ++buildOffsetCalls;
        // The division throws ArithmeticException when flipY is between -56 and 30. flipY itself
        // is not forwarded, and buildModel receives 2.
        int quotient = 122 % ((-13 - flipY) / 44);
        return buildModel(allowAnim, sceneOffset, animDefs, animFrame, dist, host, orientation, cullMode, terrainA, cacheId, terrainB, (byte) 2, extraOffset, -6);
    }

    final RenderModel buildModelSimple(int animFrame, Canvas2D host, int orientation, ResourceCache animDefs, int cullMode, int cacheId, int check) {
        // Any check other than -22255 returns null before the counter moves; -22255 + 22249 gives
        // the -6 that buildModel needs.
        if (check != -22255)
            return null;
        ++buildSimpleCalls;
        // Unlike the other two builders, this one passes 5 as flipY.
        return buildModel(false, 0, animDefs, animFrame, 0, host, orientation, cullMode, null, cacheId, null, (byte) 5, 0, check + 22249);
    }

    /**
     * scaleX is set to 128 to match scaleY's initializer, and extraValue -1 stands until a shading
     * opcode supplies a value.
     */
    public LocModelBuilder() {
        ambientOffset = 0;
        heightOffset = 0;
        shadeMode = (byte) 0;
        rotationDegrees = 0;
        scaleX = 128;
        extraValue = -1;
    }

    static {
        sqrtTable = new byte[32896];
        REBUILD_REGION_NORMAL = new IncomingPacket(10, -2);
        ACTION_BUTTON_10_PACKET = new OutgoingPacket(30, 8);
        renderAnimDefs = new RenderAnimDefinitions();
        tempOffsets = new int[250];
        scratchBuffer = new int[4096];
        tableReady = true;
        // Precomputes 255 / sqrt((outer^2 + inner^2 + 65535) / 65535) for every inner <= outer pair.
        int offset = 0;
        for (int outer = 0; outer < 256; outer++) {
            for (int inner = 0; inner <= outer; inner++)
                sqrtTable[offset++] = (byte) (int) (255.0 / Math.sqrt(((outer * outer + inner * inner - -65535) / 65535.0F)));
        }
    }

	static boolean ready;
}
