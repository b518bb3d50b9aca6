/*
 * Draws a particle system's particles as camera-facing textured quads, depth-sorted by bucketing
 * and batched by texture and alpha mode. render measures each particle's depth along the view
 * matrix's third row, scatters the particles into depth buckets (with shared overflow rows for
 * crowded buckets), and calls emitQuads once per batch. emitQuads writes the quads into a CPU
 * vertex packet, uploads it to the GPU buffer built by initBuffers, and draws it. render saves and
 * changes GL state (lights, depth test, alpha) before the pass and restores it afterwards.
 * sendPlayerInteraction is separate: it finds a visible player by name and sends an
 * interface-on-player packet.
 */
import jaggl.OpenGL;

final class ParticleRenderer {
    /**
     * Call counters, each incremented once per call of the matching method and never reset here.
     */
    static int renderCalls = 0;
    static int billboardCalls = 0;
    static int playerNameCommandCalls = 0;
    static int setupCalls = 0;
    static int teardownCalls = 0;
    /**
     * Scratch storage for the GL modelview matrix, refilled by each emitQuads call.
     */
    private float[] modelView = new float[16];
    /**
     * Shared static list, cleared only through clearPendingQueue.
     */
    static ParticleList pendingQueue = new ParticleList();
    static int initCalls = 0;
    /**
     * Capacity is 786336 bytes: 8191 quads of 4 vertices of 24 bytes each, matching the 8191 depth
     * slots in sortedDepths.
     */
    private VertexPacket vertexBuffer = new VertexPacket(786336);
    /**
     * Bit length of 1600, the bucket count; render compares it with the bit length of a depth
     * range to pick the right shift so the range fits the buckets.
     */
    private int sizeShift = BitMath.bitLength(-257, 1600);
    private VertexAttribute colorAttribute;
    private VertexAttribute texCoordAttribute;
    private VertexBuffer bufferObject;
    private VertexAttribute positionAttribute;
    /**
     * 64 shared overflow rows of 768 particles; a bucket that fills its 64 direct slots claims one
     * whole row.
     */
    private Particle[][] overflowBuckets = new Particle[64][768];
    /**
     * Holds one value per depth bucket: 0 to 64 is the number of particles in buckets[b]; a value
     * of 65 or more means the bucket is full and its extra particles are in overflow row value
     * minus 65.
     */
    private int[] bucketCounts = new int[1600];
    /**
     * Number of particles stored in each overflow row.
     */
    private int[] overflowCounts;
    /**
     * Depth of each particle, indexed in render-list order, so the second pass of render can reuse
     * depths from the first pass without recomputing them.
     */
    private int[] sortedDepths;
    /**
     * Number of overflow rows claimed so far in the current batch; reset to 0 for each batch.
     */
    private int overflowUsed = 0;
    /**
     * Direct bucket storage: 1600 depth buckets of up to 64 particles each.
     */
    private Particle[][] buckets;

    /**
     * Renders every particle in particleSystem.renderList. It measures depth, then loops batch by
     * batch: for each batch it clears the buckets, scatters particles in order until the texture
     * or alpha mode changes, binds that batch's texture and alpha, and calls emitQuads. The depth
     * range comes from a first pass over the list when particleSystem.active is false, and from
     * the system's minY and maxY when it is true.
     */
    final void render(int check, BoneSet particleSystem, OpenGlToolkit renderContext) {
        renderCalls++;
        // With no view matrix there is no depth to sort by, so nothing is drawn and GL state is
        // not touched.
        if (renderContext.viewMatrix != null) {
            // Runs first so that the current alpha is saved into SceneObjectEntry.defaultAlpha
            // before any batch changes it.
            restoreRenderState(renderContext, 127);
            if (check <= 12) {
                setupRenderState((byte) -119, null);
            }
            // The third row of the view matrix plus its z translation gives a point's view-space
            // depth as a dot product.
            float depthX = renderContext.viewMatrix.m20;
            float depthY = renderContext.viewMatrix.m21;
            float depthZ = renderContext.viewMatrix.m22;
            float depthOffset = renderContext.viewMatrix.tz;
            try {
                // The two branches differ only in how the depth range is found; the bucketing and
                // batching below are the same in both.
                if (!particleSystem.active) {
                    // compute each particle's depth first to find the range
                    int count = 0;
                    int minDepth = Integer.MAX_VALUE;
                    int maxDepth = 0;
                    CacheNode sentinel = particleSystem.renderList.head;
                    for (CacheNode node = sentinel.next; node != sentinel; node = node.next) {
                        Particle marker = (Particle) node;
                        // The fields markerHeight, markerX and timeout, shifted right by 12, serve
                        // as the x, y and z coordinates; the same coordinates are used as quad
                        // centres in emitQuads.
                        int depth = (int) (depthOffset + (depthX * (marker.markerHeight >> 12)
                                + depthY * (marker.markerX >> 12)
                                + depthZ * (marker.timeout >> 12)));
                        // Particles beyond the 8191 slots of sortedDepths would throw here, and
                        // that exception ends the pass through the catch below.
                        this.sortedDepths[count++] = depth;
                        if (maxDepth < depth) {
                            maxDepth = depth;
                        }
                        if (depth < minDepth) {
                            minDepth = depth;
                        }
                    }
                    // Worked example: minDepth 100 and maxDepth 400 give range 300; 302 is at most
                    // 1600, so shift is 0 and 302 buckets are used.
                    int range = maxDepth - minDepth;
                    int shift;
                    if (2 + range <= 1600) {
                        shift = 0;
                        range += 2;
                    } else {
                        // Wider ranges are shifted right until they fit the 1600 buckets; the two
                        // added slots leave room for the top depth after shifting.
                        shift = 1 + BitMath.bitLength(-257, range) - this.sizeShift;
                        range = 2 + (range >> shift);
                    }
                    // Second pass: the walk restarts at the head, and count restarts at 0 so that
                    // sortedDepths lines up with the same node order as in the first pass.
                    CacheNode node = sentinel.next;
                    count = 0;
                    int textureId = -2;
                    // These three values carry across batches: newBatch tells the inner loop to
                    // take the texture and alpha mode from the first particle it sees.
                    boolean useDefaultAlpha = true;
                    boolean newBatch = true;
                    // Each iteration of this loop draws one batch, then resumes from the node
                    // where that batch stopped.
                    while (node != sentinel) {
                        this.overflowUsed = 0;
                        // Only the first range buckets are cleared, because bucket indices never
                        // reach past range minus 1 for in-range depths, and emitQuads reads only
                        // those.
                        for (int bucket = 0; bucket < range; bucket++) {
                            this.bucketCounts[bucket] = 0;
                        }
                        for (int overflow = 0; overflow < 64; overflow++) {
                            this.overflowCounts[overflow] = 0;
                        }
                        // No initialiser: node continues from where the previous batch broke off.
                        for (; sentinel != node; node = node.next) {
                            Particle marker = (Particle) node;
                            if (newBatch) {
                                newBatch = false;
                                useDefaultAlpha = marker.usesDefaultAlpha;
                                textureId = marker.markerWidth;
                            }
                            // a change of texture or alpha mode starts a new batch
                            if (count > 0
                                    && (marker.markerWidth != textureId || useDefaultAlpha == !marker.usesDefaultAlpha)) {
                                // The break happens before count++, so this particle's depth slot
                                // and node are used again as the first entry of the next batch.
                                newBatch = true;
                                break;
                            }
                            // With minDepth 100 and shift 0, a particle at depth 250 goes to
                            // bucket 150.
                            int bucket = (this.sortedDepths[count++] - minDepth) >> shift;
                            // Buckets at 1600 or above are outside the arrays, so those particles
                            // are not drawn.
                            if (bucket < 1600) {
                                // Worked example: bucket 7 already holds 64 particles and
                                // overflowUsed is 2; the 65th particle sets bucketCounts[7] to 67,
                                // raises overflowUsed to 3, and is stored in
                                // overflowBuckets[2][0]. Later particles for bucket 7 see 67 and
                                // go straight to row 2.
                                if (this.bucketCounts[bucket] >= 64) {
                                    if (this.bucketCounts[bucket] == 64) {
                                        if (this.overflowUsed == 64) {
                                            // All 64 overflow rows are taken, so this particle is
                                            // skipped; the for-update still advances node.
                                            continue;
                                        }
                                        this.bucketCounts[bucket] += this.overflowUsed++ + 1;
                                    }
                                    this.overflowBuckets[this.bucketCounts[bucket] - 65][this.overflowCounts[this.bucketCounts[bucket] - 65]++] = marker;
                                } else {
                                    // The normal case: fewer than 64 particles in the bucket, so
                                    // the particle is appended directly.
                                    this.buckets[bucket][this.bucketCounts[bucket]++] = marker;
                                }
                            }
                        }
                        // Negative texture ids, including the initial -2, are bound as -1.
                        if (textureId < 0) {
                            renderContext.bindTexture((byte) -51, -1);
                        } else {
                            renderContext.bindTexture((byte) -51, textureId);
                        }
                        // Default-alpha particles use the alpha saved at the start of render; the
                        // others use full alpha 1.0. setAlpha is called only when the value
                        // changes.
                        if (useDefaultAlpha && SceneObjectEntry.defaultAlpha != renderContext.alpha) {
                            renderContext.setAlpha(SceneObjectEntry.defaultAlpha);
                        } else if (!useDefaultAlpha && renderContext.alpha != 1.0F) {
                            renderContext.setAlpha(1.0F);
                        }
                        // Passing range makes emitQuads read only the buckets cleared for this
                        // batch.
                        emitQuads(range, renderContext, -1349117748);
                    }
                } else {
                    // Uses the depth bounds stored on the particle system instead of measuring
                    // them, and computes each particle's depth inline below.
                    int range = particleSystem.maxY - particleSystem.minY;
                    int shift;
                    if (2 + range <= 1600) {
                        range += 2;
                        shift = 0;
                    } else {
                        // Same shift as the other branch, written as bitLength plus (1 minus
                        // sizeShift).
                        shift = BitMath.bitLength(-257, range) + (1 - this.sizeShift);
                        range = 2 + (range >> shift);
                    }
                    CacheNode sentinel = particleSystem.renderList.head;
                    CacheNode node = sentinel.next;
                    int textureId = -2;
                    boolean useDefaultAlpha = true;
                    boolean newBatch = true;
                    while (node != sentinel) {
                        this.overflowUsed = 0;
                        for (int bucket = 0; bucket < range; bucket++) {
                            this.bucketCounts[bucket] = 0;
                        }
                        for (int overflow = 0; overflow < 64; overflow++) {
                            this.overflowCounts[overflow] = 0;
                        }
                        for (; sentinel != node; node = node.next) {
                            Particle marker = (Particle) node;
                            // The first particle of a batch sets the texture and alpha mode; any
                            // later particle that differs in either ends the batch and starts the
                            // next one.
                            if (!newBatch) {
                                if (marker.markerWidth != textureId || useDefaultAlpha != marker.usesDefaultAlpha) {
                                    newBatch = true;
                                    break;
                                }
                            } else {
                                newBatch = false;
                                useDefaultAlpha = marker.usesDefaultAlpha;
                                textureId = marker.markerWidth;
                            }
                            // Same depth formula as the other branch, offset by
                            // particleSystem.minY rather than a measured minimum.
                            int bucket = ((int) (depthOffset + (depthX * (marker.markerHeight >> 12)
                                    + (marker.markerX >> 12) * depthY
                                    + depthZ * (marker.timeout >> 12))) - particleSystem.minY) >> shift;
                            // Bucket placement and overflow handling are the same as in the other
                            // branch, including skipping particles once all 64 overflow rows are
                            // used.
                            if (bucket < 1600) {
                                if (this.bucketCounts[bucket] >= 64) {
                                    if (this.bucketCounts[bucket] == 64) {
                                        if (this.overflowUsed == 64) {
                                            continue;
                                        }
                                        this.bucketCounts[bucket] += this.overflowUsed++ + 1;
                                    }
                                    this.overflowBuckets[this.bucketCounts[bucket] - 65][this.overflowCounts[this.bucketCounts[bucket] - 65]++] = marker;
                                } else {
                                    this.buckets[bucket][this.bucketCounts[bucket]++] = marker;
                                }
                            }
                        }
                        // Texture binding, alpha selection and drawing are the same as in the
                        // other branch.
                        if (textureId >= 0) {
                            renderContext.bindTexture((byte) -51, textureId);
                        } else {
                            renderContext.bindTexture((byte) -51, -1);
                        }
                        if (useDefaultAlpha && renderContext.alpha != SceneObjectEntry.defaultAlpha) {
                            renderContext.setAlpha(SceneObjectEntry.defaultAlpha);
                        } else if (!useDefaultAlpha && renderContext.alpha != 1.0F) {
                            renderContext.setAlpha(1.0F);
                        }
                        emitQuads(range, renderContext, -1349117748);
                    }
                }
            } catch (Exception e) {
                // a failed particle pass is skipped
            }
            // Runs after the try, so GL state is restored even when the particle pass throws.
            setupRenderState((byte) -87, renderContext);
        }
    }

    /**
     * Writes a quad for each bucketed particle, from the highest bucket index (largest depth
     * value) down to 0. Within a bucket it writes the direct entries in reverse insertion order,
     * followed by that bucket's overflow row, also reversed. It then uploads and draws all written
     * vertices as one call. bucketCount must not exceed the number of buckets cleared by render.
     */
    private final void emitQuads(int bucketCount, OpenGlToolkit renderContext, int check) {
        int count;
        // 2982 is GL_MODELVIEW_MATRIX, returned in column-major order.
        OpenGL.glGetFloatv(2982, this.modelView, 0);
        billboardCalls++;
        // billboard corners are built from the camera's right and up vectors
        float rightX = this.modelView[0];
        float rightY = this.modelView[4];
        float rightZ = this.modelView[8];
        float upX = this.modelView[1];
        float upY = this.modelView[5];
        float upZ = this.modelView[9];
        // The four corners are centre minus (right+up), centre plus (right-up), centre plus
        // (right+up), and centre plus (up-right), which go round the quad in order.
        float sumX = rightX + upX;
        float sumY = rightY + upY;
        float sumZ = rightZ + upZ;
        float diffX = (-upX) + rightX;
        float diffY = rightY - upY;
        float diffZ = (-upZ) + rightZ;
        float revDiffX = (-rightX) + upX;
        float revDiffY = (-rightY) + upY;
        float revDiffZ = (-rightZ) + upZ;
        // Rewinding to 0 discards the previous batch's vertices; position then counts bytes
        // written in this call.
        this.vertexBuffer.position = 0;
        // Both branches write the same vertex values in the same order; they differ only in which
        // writeFloat overload of VertexPacket is used, selected by the context's byte order.
        if (!renderContext.bigEndian) {
            for (int bucket = bucketCount - 1; bucket >= 0; bucket--) {
                // A count above 64 is the overflow code, not a size; the direct slots of such a
                // bucket are always full.
                if (this.bucketCounts[bucket] > 64) {
                    count = 64;
                } else {
                    count = this.bucketCounts[bucket];
                }
                if (0 < count) {
                    for (int index = count - 1; index >= 0; index--) {
                        Particle marker = this.buckets[bucket][index];
                        // markerY holds packed colour: bits 16 to 23 are red, 8 to 15 green, 0 to
                        // 7 blue, and 24 to 31 alpha.
                        byte red = (byte) (marker.markerY >> 16);
                        byte green = (byte) (marker.markerY >> 8);
                        byte blue = (byte) marker.markerY;
                        byte alpha = (byte) (marker.markerY >>> 24);
                        float x = marker.markerHeight >> 12;
                        float y = marker.markerX >> 12;
                        float z = marker.timeout >> 12;
                        // The half-size is in the same fixed-point units as the position, so a
                        // size of 2 puts each corner 2 times (right plus or minus up) from the
                        // centre.
                        int size = marker.lastX >> 12;
                        // Vertex layout, 24 bytes in all: texture u and v as floats at offset 0,
                        // x, y and z as floats at offset 8, and RGBA bytes at offset 20, matching
                        // the attributes set up in initBuffers. This first corner has texture
                        // coordinate (0,0).
                        this.vertexBuffer.writeFloat(0.0f, check + 1349117860);
                        this.vertexBuffer.writeFloat(0.0f, 115);
                        this.vertexBuffer.writeFloat((size * (-sumX)) + x, 126);
                        this.vertexBuffer.writeFloat((size * (-sumY)) + y, 114);
                        this.vertexBuffer.writeFloat((size * (-sumZ)) + z, 126);
                        this.vertexBuffer.writeByte((byte) -103, red);
                        this.vertexBuffer.writeByte((byte) -89, green);
                        this.vertexBuffer.writeByte((byte) -100, blue);
                        this.vertexBuffer.writeByte((byte) -116, alpha);
                        // Second corner, texture coordinate (1,0).
                        this.vertexBuffer.writeFloat(1.0f, check + 1349117870);
                        this.vertexBuffer.writeFloat(0.0f, 113);
                        this.vertexBuffer.writeFloat((size * diffX) + x, 118);
                        this.vertexBuffer.writeFloat((size * diffY) + y, check + 1349117867);
                        this.vertexBuffer.writeFloat((size * diffZ) + z, 123);
                        this.vertexBuffer.writeByte((byte) -102, red);
                        this.vertexBuffer.writeByte((byte) -120, green);
                        this.vertexBuffer.writeByte((byte) -110, blue);
                        this.vertexBuffer.writeByte((byte) -99, alpha);
                        // Third corner, texture coordinate (1,1).
                        this.vertexBuffer.writeFloat(1.0f, 121);
                        this.vertexBuffer.writeFloat(1.0f, check ^ 0xaf9618b6);
                        this.vertexBuffer.writeFloat((size * sumX) + x, 119);
                        this.vertexBuffer.writeFloat((size * sumY) + y, check ^ 0xaf9618a3);
                        this.vertexBuffer.writeFloat((size * sumZ) + z, 116);
                        this.vertexBuffer.writeByte((byte) -123, red);
                        this.vertexBuffer.writeByte((byte) -115, green);
                        this.vertexBuffer.writeByte((byte) -94, blue);
                        this.vertexBuffer.writeByte((byte) -88, alpha);
                        // Fourth corner, texture coordinate (0,1).
                        this.vertexBuffer.writeFloat(0.0f, 123);
                        this.vertexBuffer.writeFloat(1.0f, 120);
                        this.vertexBuffer.writeFloat((size * revDiffX) + x, 114);
                        this.vertexBuffer.writeFloat((size * revDiffY) + y, 113);
                        this.vertexBuffer.writeFloat((size * revDiffZ) + z, 124);
                        this.vertexBuffer.writeByte((byte) -116, red);
                        this.vertexBuffer.writeByte((byte) -102, green);
                        this.vertexBuffer.writeByte((byte) -88, blue);
                        this.vertexBuffer.writeByte((byte) -128, alpha);
                    }
                    // Decodes the overflow row: a bucketCounts value of 67 gives row 2.
                    if (this.bucketCounts[bucket] > 64) {
                        int overflowIndex = (this.bucketCounts[bucket] - 64) - 1;
                        for (int index = this.overflowCounts[overflowIndex] - 1; index >= 0; index--) {
                            Particle marker = this.overflowBuckets[overflowIndex][index];
                            byte red = (byte) (marker.markerY >> 16);
                            byte green = (byte) (marker.markerY >> 8);
                            byte blue = (byte) marker.markerY;
                            byte alpha = (byte) (marker.markerY >>> 24);
                            float x = marker.markerHeight >> 12;
                            float y = marker.markerX >> 12;
                            float z = marker.timeout >> 12;
                            int size = marker.lastX >> 12;
                            this.vertexBuffer.writeFloat(0.0f, check + 1349117875);
                            this.vertexBuffer.writeFloat(0.0f, 112);
                            this.vertexBuffer.writeFloat((size * (-sumX)) + x, 111);
                            this.vertexBuffer.writeFloat((size * (-sumY)) + y, 126);
                            this.vertexBuffer.writeFloat((size * (-sumZ)) + z, check ^ 0xaf9618b3);
                            this.vertexBuffer.writeByte((byte) -119, red);
                            this.vertexBuffer.writeByte((byte) -100, green);
                            this.vertexBuffer.writeByte((byte) -97, blue);
                            this.vertexBuffer.writeByte((byte) -109, alpha);
                            this.vertexBuffer.writeFloat(1.0f, 126);
                            this.vertexBuffer.writeFloat(0.0f, check + 1349117873);
                            this.vertexBuffer.writeFloat((size * diffX) + x, 118);
                            this.vertexBuffer.writeFloat((size * diffY) + y, 119);
                            this.vertexBuffer.writeFloat((size * diffZ) + z, 118);
                            this.vertexBuffer.writeByte((byte) -115, red);
                            this.vertexBuffer.writeByte((byte) -99, green);
                            this.vertexBuffer.writeByte((byte) -108, blue);
                            this.vertexBuffer.writeByte((byte) -113, alpha);
                            this.vertexBuffer.writeFloat(1.0f, 121);
                            this.vertexBuffer.writeFloat(1.0f, 122);
                            this.vertexBuffer.writeFloat((size * sumX) + x, 118);
                            this.vertexBuffer.writeFloat((size * sumY) + y, 121);
                            this.vertexBuffer.writeFloat((size * sumZ) + z, 121);
                            this.vertexBuffer.writeByte((byte) -95, red);
                            this.vertexBuffer.writeByte((byte) -116, green);
                            this.vertexBuffer.writeByte((byte) -123, blue);
                            this.vertexBuffer.writeByte((byte) -114, alpha);
                            this.vertexBuffer.writeFloat(0.0f, 126);
                            this.vertexBuffer.writeFloat(1.0f, check + 1349117859);
                            this.vertexBuffer.writeFloat((size * revDiffX) + x, 127);
                            this.vertexBuffer.writeFloat((size * revDiffY) + y, 111);
                            this.vertexBuffer.writeFloat((size * revDiffZ) + z, 127);
                            this.vertexBuffer.writeByte((byte) -103, red);
                            this.vertexBuffer.writeByte((byte) -122, green);
                            this.vertexBuffer.writeByte((byte) -110, blue);
                            this.vertexBuffer.writeByte((byte) -112, alpha);
                        }
                    }
                }
            }
        } else {
            // Big-endian path: same traversal, corners and colours as above.
            for (int bucket = bucketCount - 1; bucket >= 0; bucket--) {
                int bucketSize = this.bucketCounts[bucket] > 64 ? 64 : this.bucketCounts[bucket];
                if (0 < bucketSize) {
                    for (int index = bucketSize - 1; index >= 0; index--) {
                        Particle marker = this.buckets[bucket][index];
                        byte red = (byte) (marker.markerY >> 16);
                        byte green = (byte) (marker.markerY >> 8);
                        byte blue = (byte) marker.markerY;
                        byte alpha = (byte) (marker.markerY >>> 24);
                        float x = marker.markerHeight >> 12;
                        float y = marker.markerX >> 12;
                        float z = marker.timeout >> 12;
                        int size = marker.lastX >> 12;
                        // The overload with the byte tag first is used on big-endian contexts.
                        this.vertexBuffer.writeFloat((byte) 30, 0.0f);
                        this.vertexBuffer.writeFloat((byte) 30, 0.0f);
                        this.vertexBuffer.writeFloat((byte) 30, (size * (-sumX)) + x);
                        this.vertexBuffer.writeFloat((byte) 30, (size * (-sumY)) + y);
                        this.vertexBuffer.writeFloat((byte) 30, (size * (-sumZ)) + z);
                        this.vertexBuffer.writeByte((byte) -104, red);
                        this.vertexBuffer.writeByte((byte) -104, green);
                        this.vertexBuffer.writeByte((byte) -110, blue);
                        this.vertexBuffer.writeByte((byte) -124, alpha);
                        this.vertexBuffer.writeFloat((byte) 30, 1.0f);
                        this.vertexBuffer.writeFloat((byte) 30, 0.0f);
                        this.vertexBuffer.writeFloat((byte) 30, (size * diffX) + x);
                        this.vertexBuffer.writeFloat((byte) 30, (size * diffY) + y);
                        this.vertexBuffer.writeFloat((byte) 30, (size * diffZ) + z);
                        this.vertexBuffer.writeByte((byte) -111, red);
                        this.vertexBuffer.writeByte((byte) -100, green);
                        this.vertexBuffer.writeByte((byte) -122, blue);
                        this.vertexBuffer.writeByte((byte) -98, alpha);
                        this.vertexBuffer.writeFloat((byte) 30, 1.0f);
                        this.vertexBuffer.writeFloat((byte) 30, 1.0f);
                        this.vertexBuffer.writeFloat((byte) 30, (size * sumX) + x);
                        this.vertexBuffer.writeFloat((byte) 30, (size * sumY) + y);
                        this.vertexBuffer.writeFloat((byte) 30, (size * sumZ) + z);
                        this.vertexBuffer.writeByte((byte) -97, red);
                        this.vertexBuffer.writeByte((byte) -100, green);
                        this.vertexBuffer.writeByte((byte) -117, blue);
                        this.vertexBuffer.writeByte((byte) -100, alpha);
                        this.vertexBuffer.writeFloat((byte) 30, 0.0f);
                        this.vertexBuffer.writeFloat((byte) 30, 1.0f);
                        this.vertexBuffer.writeFloat((byte) 30, (size * revDiffX) + x);
                        this.vertexBuffer.writeFloat((byte) 30, (size * revDiffY) + y);
                        this.vertexBuffer.writeFloat((byte) 30, (size * revDiffZ) + z);
                        this.vertexBuffer.writeByte((byte) -88, red);
                        this.vertexBuffer.writeByte((byte) -93, green);
                        this.vertexBuffer.writeByte((byte) -123, blue);
                        this.vertexBuffer.writeByte((byte) -104, alpha);
                    }
                    // Same overflow-row decoding as in the little-endian path.
                    if (this.bucketCounts[bucket] > 64) {
                        int overflowIndex = (this.bucketCounts[bucket] - 64) - 1;
                        for (int index = this.overflowCounts[overflowIndex] - 1; index >= 0; index--) {
                            Particle marker = this.overflowBuckets[overflowIndex][index];
                            byte red = (byte) (marker.markerY >> 16);
                            byte green = (byte) (marker.markerY >> 8);
                            byte blue = (byte) marker.markerY;
                            byte alpha = (byte) (marker.markerY >>> 24);
                            float x = marker.markerHeight >> 12;
                            float y = marker.markerX >> 12;
                            float z = marker.timeout >> 12;
                            int size = marker.lastX >> 12;
                            this.vertexBuffer.writeFloat((byte) 30, 0.0f);
                            this.vertexBuffer.writeFloat((byte) 30, 0.0f);
                            this.vertexBuffer.writeFloat((byte) 30, x + (size * (-sumX)));
                            this.vertexBuffer.writeFloat((byte) 30, y + (size * (-sumY)));
                            this.vertexBuffer.writeFloat((byte) 30, z + (size * (-sumZ)));
                            this.vertexBuffer.writeByte((byte) -112, red);
                            this.vertexBuffer.writeByte((byte) -98, green);
                            this.vertexBuffer.writeByte((byte) -117, blue);
                            this.vertexBuffer.writeByte((byte) -126, alpha);
                            this.vertexBuffer.writeFloat((byte) 30, 1.0f);
                            this.vertexBuffer.writeFloat((byte) 30, 0.0f);
                            this.vertexBuffer.writeFloat((byte) 30, (size * diffX) + x);
                            this.vertexBuffer.writeFloat((byte) 30, (size * diffY) + y);
                            this.vertexBuffer.writeFloat((byte) 30, z + (size * diffZ));
                            this.vertexBuffer.writeByte((byte) -124, red);
                            this.vertexBuffer.writeByte((byte) -104, green);
                            this.vertexBuffer.writeByte((byte) -86, blue);
                            this.vertexBuffer.writeByte((byte) -115, alpha);
                            this.vertexBuffer.writeFloat((byte) 30, 1.0f);
                            this.vertexBuffer.writeFloat((byte) 30, 1.0f);
                            this.vertexBuffer.writeFloat((byte) 30, (size * sumX) + x);
                            this.vertexBuffer.writeFloat((byte) 30, (size * sumY) + y);
                            this.vertexBuffer.writeFloat((byte) 30, (size * sumZ) + z);
                            this.vertexBuffer.writeByte((byte) -104, red);
                            this.vertexBuffer.writeByte((byte) -94, green);
                            this.vertexBuffer.writeByte((byte) -111, blue);
                            this.vertexBuffer.writeByte((byte) -113, alpha);
                            this.vertexBuffer.writeFloat((byte) 30, 0.0f);
                            this.vertexBuffer.writeFloat((byte) 30, 1.0f);
                            this.vertexBuffer.writeFloat((byte) 30, x + (size * revDiffX));
                            this.vertexBuffer.writeFloat((byte) 30, y + (size * revDiffY));
                            this.vertexBuffer.writeFloat((byte) 30, z + (size * revDiffZ));
                            this.vertexBuffer.writeByte((byte) -112, red);
                            this.vertexBuffer.writeByte((byte) -126, green);
                            this.vertexBuffer.writeByte((byte) -89, blue);
                            this.vertexBuffer.writeByte((byte) -110, alpha);
                        }
                    }
                }
            }
        }
        // An empty batch, where every particle was skipped or out of range, uploads and draws
        // nothing.
        if (this.vertexBuffer.position != 0) {
            // Uploads only the bytes written, with a 24-byte stride.
            this.bufferObject.uploadVertices(check ^ 0x5069e70d, 24, this.vertexBuffer.data, this.vertexBuffer.position);
            renderContext.bindAttributes(this.positionAttribute, (byte) -99, this.texCoordAttribute, this.colorAttribute, null);
            // Mode 7 is GL_QUADS, and the vertex count is bytes divided by 24; for example, 10
            // particles give 960 bytes and 40 vertices.
            renderContext.drawTriangles(0, 7, 1349117748 + check, this.vertexBuffer.position / 24);
        }
    }

    /**
     * While target mode is active, searches the local players for the first one other than the
     * local player whose display name matches name, ignoring case. It sends the
     * interface-on-player packet for that player and walks toward the first point of its path.
     * When check is above 51, it also reports a failed search in chat and resets the selection.
     */
    static final void sendPlayerInteraction(byte check, String name) {
        playerNameCommandCalls++;
        if (Mob.targetModeActive) {
            boolean found = false;
            // ArchiveHolder.stateFlag is used as the number of valid entries in
            // localPlayerIndices.
            int playerCount = ArchiveHolder.stateFlag;
            int[] playerIndices = CanvasSlot.localPlayerIndices;
            int index = 0;
            while (index < playerCount) {
                PlayerEntity playerEntity = PlayerList.localPlayerEntities[playerIndices[index]];
                // Empty slots, the local player itself, and players without a display name are
                // never matched.
                if (playerEntity == null || NpcAnimator.selfPlayer == playerEntity || playerEntity.displayName == null || !playerEntity.displayName.equalsIgnoreCase(name)) {
                    index++;
                } else {
                    // The counter is bumped before the packet is built.
                    ZoneProt.packetCount++;
                    // Field order is component index, tileCount, player index, a zero byte, then
                    // SelectionHolder.selectedObjId.
                    RenderCommand.sendPacket(1, ScalableLightSource.INTERFACE_ON_PLAYER);
                    OutgoingBuffer.packet.writeShort(-2045573048, ComponentIndexHolder.componentIndex);
                    OutgoingBuffer.packet.writeIntV1(8388607, RefreshCounter.tileCount);
                    OutgoingBuffer.packet.writeShort(-2045573048, playerIndices[index]);
                    OutgoingBuffer.packet.writeByte128(-36, 0);
                    OutgoingBuffer.packet.writeShort(-2045573048, SelectionHolder.selectedObjId);
                    // The walk target is the player's first path point, with the player's size
                    // passed as the size of the destination.
                    PathWalker.walkTo(playerEntity.getSize((byte) -120), playerEntity.getSize((byte) -126), true, -2, playerEntity.pathX[0], 0, 0, 0, playerEntity.pathZ[0]);
                    found = true;
                    // Only the first matching player gets a packet.
                    break;
                }
            }
            // Whether or not a player was found, the follow-up below runs only when check is above
            // 51.
            if (check > 51) {
                if (!found) {
                    // The chat line is a localised message taken from InputPoller.poller for the
                    // current language, followed by the name that was searched for.
                    IncomingPacket.sendChatMessage(4, 24658, new StringBuilder(String.valueOf(InputPoller.poller.forLanguage(StreamCodec.language, 19572))).append(name).toString());
                }
                // Target mode is checked again here, so the selection is reset only if it is still
                // active after the packet was sent.
                if (Mob.targetModeActive) {
                    SelectionReset.reset(-1);
                }
            }
        }
    }

    /**
     * Drops the shared pendingQueue reference.
     */
    public static void clearPendingQueue(int check) {
        pendingQueue = null;
        if (check < 116) {
            clearPendingQueue(-75);
        }
    }

    /**
     * Creates the GPU vertex buffer and the three attribute views over it; this must run before
     * emitQuads, which uploads to bufferObject and binds these attributes. The buffer is created
     * with a 24-byte stride and 196584 bytes, which is 8191 vertices.
     */
    final void initBuffers(OpenGlToolkit renderContext, int colorType) {
        initCalls++;
        this.bufferObject = renderContext.createVertexBuffer(null, true, 24, (byte) -104, 196584);
        // 5126 is GL_FLOAT: two texture floats at offset 0 and three position floats at offset 8,
        // as laid out by emitQuads.
        this.texCoordAttribute = new VertexAttribute(this.bufferObject, 5126, 2, 0);
        this.positionAttribute = new VertexAttribute(this.bufferObject, 5126, 3, 8);
        // Four colour components at offset 20, using the component type given by the caller.
        this.colorAttribute = new VertexAttribute(this.bufferObject, colorType, 4, 20);
    }

    /**
     * Returns GL state to its normal use after a particle pass: colour writes on, GL_LIGHT0 and
     * GL_LIGHT1 (16384 and 16385) on, and alpha back to the value restoreRenderState saved. render
     * calls it last, after the catch.
     */
    private final void setupRenderState(byte check, OpenGlToolkit renderContext) {
        renderContext.setColorWrite(true, (byte) 58);
        if (check > -62) {
            setupRenderState((byte) 33, null);
        }
        setupCalls++;
        OpenGL.glEnable(16384);
        OpenGL.glEnable(16385);
        // Batches may have left alpha at 1.0; this puts back the value saved before the pass.
        if (renderContext.alpha != SceneObjectEntry.defaultAlpha) {
            renderContext.setAlpha(SceneObjectEntry.defaultAlpha);
        }
    }

    /**
     * Prepares GL state for particles. It saves the current alpha, turns off depth testing,
     * GL_LIGHT0 and GL_LIGHT1, and colour writes, and sets a fixed downward normal. render calls
     * it first; setupRenderState undoes these changes.
     */
    private final void restoreRenderState(OpenGlToolkit renderContext, int check) {
        // The saved alpha is both the value restored by setupRenderState and the alpha used for
        // default-alpha batches.
        SceneObjectEntry.defaultAlpha = renderContext.alpha;
        teardownCalls++;
        renderContext.setDepthTest(false);
        OpenGL.glDisable(16384);
        OpenGL.glDisable(16385);
        renderContext.setColorWrite(false, (byte) 58);
        int unused = 101 % ((87 - check) / 35);
        // A single fixed normal gives every particle vertex the same normal.
        OpenGL.glNormal3f(0.0f, -1.0f, 0.0f);
    }

    /**
     * Sizes the bucket structures: 1600 buckets of 64 direct slots, 64 overflow-row counters, and
     * 8191 depth slots, one per particle.
     */
    ParticleRenderer() {
        this.overflowCounts = new int[64];
        this.buckets = new Particle[1600][64];
        this.sortedDepths = new int[8191];
    }
}
