/*
 * Draws a group's billboard particles as camera-facing quads, sorted back to front through a fixed
 * bucket table. The constructor builds an index buffer of two triangles per quad and a matching
 * buffer of constant normals for up to 8191 quads. renderSorted saves the render state and
 * computes one depth key per billboard. It then cuts the render list into runs that share
 * markerWidth and usesDefaultAlpha and sorts each run into up to 1600 buckets of 64, with 64
 * shared overflow lists. emitTriangles reads those arrays back into the locked vertex buffer and
 * draws the run, and restoreRenderState puts back the alpha saved in
 * SceneObjectEntry.defaultAlpha. The two static helpers set camera offsets and fill
 * KeyCodeTable.keyCodeMap by operating system.
 */
import jaclib.memory.Buffer;
import jaclib.memory.Stream;

final class ModelBatcher {
    static int frameCount = 0;
    /**
     * Entries per depth bucket for the current batch. A value of 0 to 64 is the number of slots
     * used. A value above 64 no longer counts: it is 65 plus the index of the overflow list the
     * bucket spilled into.
     */
    private int[] bucketCounts = new int[1600];
    static int renderCount = 0;
    /**
     * 1600 buckets of 64 billboards, filled by renderSorted and read by emitTriangles for the same
     * batch.
     */
    private Particle[][] slotBuckets;
    /**
     * One depth key per billboard, in render-list order, from the key pass of an inactive group.
     * Its 8191 entries match the quad capacity of the index buffer.
     */
    private int[] keys = new int[8191];
    private IndexBuffer indexBuffer;
    private VertexBuffer vertexBuffer;
    static int cameraUpdateCount = 0;
    static int flushCount = 0;
    private VertexBuffer normalBuffer;
    static int bindCount = 0;
    /**
     * 64 overflow lists of 768 billboards. A list is claimed by the first bucket that fills its 64
     * slots.
     */
    private Particle[][] overflowBuckets;
    private RefreshCounter refreshCounter;
    static int cleanupCount = 0;
    static int emitCount = 0;
    /**
     * Number of overflow lists claimed in the current batch. It is reset before each batch is
     * bucketed.
     */
    private int overflowUsed = 0;
    static int stateApplyCount = 0;
    static int initCount = 0;
    /**
     * Number of billboards in each overflow list, indexed like overflowBuckets.
     */
    private int[] overflowCounts;

    // Sorts the group's billboards into depth buckets and draws them in batches sharing texture and flag.
    final void renderSorted(int check, Direct3DCanvas2D renderer, BoneSet group) {
        renderCount++;
        // Without a view matrix nothing is drawn and no render state is touched.
        if(null != renderer.viewMatrix) {
            // This must run before the batch loop. It saves renderer.alpha into
            // SceneObjectEntry.defaultAlpha, which the loop and restoreRenderState read back.
            this.applyRenderState(false, renderer);
            // The key of a billboard at (x, y, z) is m20*x + m21*y + m22*z + tz, taking the third
            // row of the view matrix. For example, with m22 = 1, m20 = m21 = 0 and tz = 5, a
            // billboard with z = 10 gets key 15.
            float scaleX = renderer.viewMatrix.m20;
            float scaleY = renderer.viewMatrix.m21;
            float scaleZ = renderer.viewMatrix.m22;
            float offset = renderer.viewMatrix.tz;

            // Any exception while bucketing or drawing ends the batching quietly.
            // restoreRenderState still runs after the try, so render state and alpha are always
            // put back.
            try {
                if(30670 != check) {
                    this.applyRenderState(false, (Direct3DCanvas2D)null);
                }

                // An active group carries minY and maxY, so the key pass is skipped. Each key
                // is then computed while bucketing, with the same formula.
                if(!group.active) {
                    int keyIndex = 0;
                    // lowestKey starts at the largest int and highestKey at 0, so the measured
                    // range always reaches at least up to key 0. On an empty list the loops below
                    // never run, so the range built from these start values is never used.
                    int lowestKey = 2147483647;
                    int highestKey = 0;
                    CacheNode head = group.renderList.head;

                    // Depth key of every billboard along the camera axis.
                    for(CacheNode node = head.next; node != head; node = node.next) {
                        Particle billboard = (Particle)node;
                        // Positions are fixed point with 12 fraction bits; the shift by 12 drops
                        // them. The same x, y and z are used when the quad corners are written.
                        int key = (int)(scaleZ * (float)(billboard.timeout >> 12) + ((float)(billboard.markerHeight >> 12) * scaleX + scaleY * (float)(billboard.markerX >> 12)) + offset);
                        this.keys[keyIndex++] = key;
                        if(highestKey < key) {
                            highestKey = key;
                        }

                        if(lowestKey > key) {
                            lowestKey = key;
                        }
                    }

                    // Example with keys 100 to 900: the range is 800, so 802 buckets are cleared
                    // and emitted with shift 0, and a key maps to bucket key - 100. The extra 2
                    // keeps the top bucket, index range >> shift, inside the count.
                    int range = highestKey - lowestKey;
                    int shift;
                    if(range + 2 <= 1600) {
                        shift = 0;
                        range += 2;
                    } else {
                        // Scale the key range down so that it fits into the buckets.
                        shift = 1 + BitMath.bitLength(-257, range) + -DepthLimits.maxSize;
                        range = range >> shift;
                        range += 2;
                    }

                    CacheNode current = head.next;
                    keyIndex = 0;
                    // texture and flag are set from the first billboard of each batch, so the
                    // start values are never compared.
                    int texture = -2;
                    boolean flag = true;
                    boolean startBatch = true;

                    // Each pass of this loop collects one batch of consecutive billboards and
                    // draws it with a single emitTriangles call.
                    while(current != head) {
                        this.overflowUsed = 0;

                        // Only the first range counters are cleared, because only those buckets
                        // can be filled and emitTriangles reads no others.
                        for(int i = 0; i < range; ++i) {
                            this.bucketCounts[i] = 0;
                        }

                        for(int i = 0; i < 64; ++i) {
                            this.overflowCounts[i] = 0;
                        }

                        for(; head != current; current = current.next) {
                            Particle billboard = (Particle)current;
                            if(startBatch) {
                                texture = billboard.markerWidth;
                                startBatch = false;
                                flag = billboard.usesDefaultAlpha;
                            }

                            // A billboard with a different markerWidth or usesDefaultAlpha ends the
                            // batch. current stays on it and keyIndex is not advanced for it, so
                            // the next outer pass starts the new batch with it and keys still line
                            // up with the list.
                            if(keyIndex > 0 && (billboard.markerWidth != texture || flag == !billboard.usesDefaultAlpha)) {
                                startBatch = true;
                                break;
                            }

                            // + binds tighter than >> in Java, so this is (key - lowestKey) >>
                            // shift. The lowest key always lands in bucket 0.
                            int bucket = -lowestKey + this.keys[keyIndex++] >> shift;
                            // A bucket index of 1600 or more leaves that billboard out of the
                            // batch.
                            if(bucket < 1600) {
                                if(this.bucketCounts[bucket] >= 64) {
                                    // A full bucket moves on to one of the overflow lists.
                                    if(this.bucketCounts[bucket] == 64) {
                                        // With all 64 overflow lists claimed, the billboard is
                                        // left out. keyIndex has already moved past its key, so
                                        // the keys stay aligned with the list.
                                        if(64 == this.overflowUsed) {
                                            continue;
                                        }

                                        // This adds 1 plus the old overflowUsed. A bucket that
                                        // reaches 64 becomes 65 if it claims list 0 and 66 if it
                                        // claims list 1, and the value then stays fixed, naming
                                        // its list.
                                        this.bucketCounts[bucket] += 1 - -this.overflowUsed++;
                                    }

                                    // bucketCounts - 65 recovers the overflow list index, and that
                                    // list's own counter gives the next free entry.
                                    this.overflowBuckets[-1 + this.bucketCounts[bucket] - 64][this.overflowCounts[-64 + (this.bucketCounts[bucket] - 1)]++] = billboard;
                                } else {
                                    // Fewer than 64 entries: the billboard takes the next free
                                    // slot of its bucket.
                                    this.slotBuckets[bucket][this.bucketCounts[bucket]++] = billboard;
                                }
                            }
                        }

                        // A negative markerWidth selects texture -1. One texture state is set per
                        // batch.
                        renderer.setTextureState(false, 128, texture >= 0?texture:-1, false);
                        // Only batches with usesDefaultAlpha set keep the alpha saved on entry. All
                        // other batches draw at alpha 1.
                        if(flag) {
                            if(SceneObjectEntry.defaultAlpha != renderer.alpha) {
                                renderer.setAlpha(SceneObjectEntry.defaultAlpha);
                            }
                        } else if(renderer.alpha != 1.0F) {
                            renderer.setAlpha(1.0F);
                        }

                        // Draws buckets 0 to range - 1 as filled for this batch. The arrays are
                        // reused by the next pass of the loop.
                        this.emitTriangles(range, check ^ 0x77b6, renderer);
                    }
                } else {
                    // Uses the group's stored bounds in place of a key pass. Each billboard's key
                    // must lie between minY and maxY so that its bucket falls inside the cleared
                    // range.
                    int range = group.maxY + -group.minY;
                    int shift;
                    if(range + 2 <= 1600) {
                        shift = 0;
                        range += 2;
                    } else {
                        // Same shift rule as the key-pass branch, applied to maxY - minY.
                        shift = BitMath.bitLength(-257, range) + 1 + -DepthLimits.maxSize;
                        range = range >> shift;
                        range += 2;
                    }

                    CacheNode head = group.renderList.head;
                    CacheNode current = head.next;
                    int texture = -2;
                    boolean flag = true;
                    boolean startBatch = true;

                    while(current != head) {
                        this.overflowUsed = 0;

                        for(int i = 0; i < range; ++i) {
                            this.bucketCounts[i] = 0;
                        }

                        for(int i = 0; i < 64; ++i) {
                            this.overflowCounts[i] = 0;
                        }

                        // The run ends at the first billboard whose markerWidth or
                        // usesDefaultAlpha differs. current stays on it, so the next pass starts
                        // the new batch there.
                        for(; current != head; current = current.next) {
                            Particle billboard = (Particle)current;
                            if(startBatch) {
                                startBatch = false;
                                texture = billboard.markerWidth;
                                flag = billboard.usesDefaultAlpha;
                            } else if(texture != billboard.markerWidth || flag != billboard.usesDefaultAlpha) {
                                startBatch = true;
                                break;
                            }

                            // The same key formula as the key pass, computed inline, and made
                            // relative to minY before shifting.
                            int bucket = -group.minY + (int)(offset + (scaleX * (float)(billboard.markerHeight >> 12) + (float)(billboard.markerX >> 12) * scaleY + (float)(billboard.timeout >> 12) * scaleZ)) >> shift;
                            if(bucket < 1600) {
                                if(this.bucketCounts[bucket] >= 64) {
                                    if(this.bucketCounts[bucket] == 64) {
                                        if(64 == this.overflowUsed) {
                                            continue;
                                        }

                                        this.bucketCounts[bucket] += 1 - -this.overflowUsed++;
                                    }

                                    // As in the other branch, bucketCounts - 65 picks the overflow
                                    // list this bucket claimed.
                                    this.overflowBuckets[this.bucketCounts[bucket] - 65][this.overflowCounts[-1 + (-64 + this.bucketCounts[bucket])]++] = billboard;
                                } else {
                                    this.slotBuckets[bucket][this.bucketCounts[bucket]++] = billboard;
                                }
                            }
                        }

                        // Texture and alpha are chosen per batch exactly as in the key-pass
                        // branch.
                        renderer.setTextureState(false, 128, texture >= 0?texture:-1, false);
                        if(flag) {
                            if(renderer.alpha != SceneObjectEntry.defaultAlpha) {
                                renderer.setAlpha(SceneObjectEntry.defaultAlpha);
                            }
                        } else if(renderer.alpha != 1.0F) {
                            renderer.setAlpha(1.0F);
                        }

                        this.emitTriangles(range, check - 30642, renderer);
                    }
                }
            } catch (Exception exception) {
            }

            // With check 30670, this passes 9940, so slotBuckets is kept. Any other value sets
            // slotBuckets to null.
            this.restoreRenderState(check - 20730, renderer);
        }

    }

    final void bindBuffers(Direct3DCanvas2D renderer, int stride) {
        bindCount++;
        // At a 24-byte stride, 786336 bytes hold 32764 vertices, which is four for each of 8191
        // quads.
        this.vertexBuffer.allocate(786336, stride, (byte)-120);
    }

    final void flushBuffers(byte check) {
        flushCount++;
        if(check != -126) {
            this.emitTriangles(-23, -24, (Direct3DCanvas2D)null);
        }

        // Unlocks the vertex buffer with the same argument every unlock call here uses.
        this.vertexBuffer.unlock(-22324);
    }

    private final void applyRenderState(boolean colourWrite, Direct3DCanvas2D renderer) {
        // The alpha is saved before any state changes, so restoreRenderState can put back the
        // alpha that was active on entry.
        SceneObjectEntry.defaultAlpha = renderer.alpha;
        stateApplyCount++;
        // Each state change here has a counterpart in restoreRenderState: cull mode and colour
        // write are later set again with true as the first argument.
        renderer.setDepthWrite(false);
        renderer.setCullMode(false, (byte)67);
        renderer.setColourWrite(false, colourWrite);
        renderer.clearStates((byte)123);
    }

    private final void restoreRenderState(int check, Direct3DCanvas2D renderer) {
        renderer.setColourWrite(true, false);
        // renderSorted passes 9940 only when its own check was 30670. With any other value the
        // bucket arrays are dropped.
        if(check != 9940) {
            this.slotBuckets = (Particle[][])null;
        }

        cleanupCount++;
        // Cull mode and colour write are restored before the alpha check below.
        renderer.setCullMode(true, (byte)67);
        // Puts back the entry alpha if a batch changed it.
        if(SceneObjectEntry.defaultAlpha != renderer.alpha) {
            renderer.setAlpha(SceneObjectEntry.defaultAlpha);
        }

    }

    // Writes one camera-facing quad per billboard, walking the buckets from the last to the first.
    private final void emitTriangles(int bucketTotal, int check, Direct3DCanvas2D renderer) {
        emitCount++;
        int quadCount = 0;
        // The first two rows of this matrix give the two axes that span each quad, so every quad
        // faces the camera.
        CameraTransform matrix = renderer.getMatrix(46);
        float ax = matrix.m00;
        float ay = matrix.m01;
        float az = matrix.m02;
        float bx = matrix.m10;
        float by = matrix.m11;
        float bz = matrix.m12;
        // The four corners lie at the centre plus size times -(a+b), (a-b), (a+b) and (b-a). For
        // example, with a = (1,0,0), b = (0,1,0), size 2 and centre (10,10,10), the corners are
        // (8,8,10), (12,8,10), (12,12,10) and (8,12,10).
        float sumX = ax + bx;
        float sumY = by + ay;
        check = -12 % ((check + 61) / 59);
        float sumZ = bz + az;
        float diffX = -bx + ax;
        float diffY = ay - by;
        float diffZ = -bz + az;
        float backX = bx - ax;
        float backY = by - ay;
        float backZ = -az + bz;
        // A null lock skips the whole batch: no vertices are written and nothing is drawn.
        Buffer buffer = this.vertexBuffer.lock((byte)-20, true);
        if(buffer != null) {
            Stream stream = renderer.createStream(buffer, (byte)71);
            // Both branches write the same values in the same order. They differ only in the float
            // writer used, method1529 here and method1522 below.
            if(!Stream.method1519()) {
                // Buckets are walked from the highest index down, so billboards with larger keys
                // are written first. Within a bucket the slots also run in reverse, and the
                // overflow list follows the bucket's 64 slots.
                for(int bucket = -1 + bucketTotal; bucket >= 0; --bucket) {
                    // Counts above 64 name an overflow list, so the slot count is capped at 64.
                    int slotCount = this.bucketCounts[bucket] <= 64?this.bucketCounts[bucket]:64;
                    if(slotCount > 0) {
                        for(int slot = slotCount - 1; slot >= 0; --slot) {
                            Particle billboard = this.slotBuckets[bucket][slot];
                            // markerY holds the colour packed as alpha in bits 24 to 31, red in 16
                            // to 23, green in 8 to 15 and blue in 0 to 7. The byte casts keep only
                            // the low 8 bits of each shifted value.
                            int colour = billboard.markerY;
                            byte red = (byte)(colour >> 16);
                            byte green = (byte)(colour >> 8);
                            byte blue = (byte)colour;
                            byte alpha = (byte)(colour >>> 24);
                            // Arithmetic shifts floor the fixed-point values. For example, 8192
                            // becomes 2.0 and -1 becomes -1.0.
                            float x = (float)(billboard.markerHeight >> 12);
                            float y = (float)(billboard.markerX >> 12);
                            float z = (float)(billboard.timeout >> 12);
                            int size = billboard.lastX >> 12;
                            // Each vertex is written in the order of the first AttributeSpec:
                            // three position floats, one colour and two texture coordinates.
                            stream.method1529(sumX * (float)-size + x);
                            stream.method1529(y + sumY * (float)-size);
                            stream.method1529(z + sumZ * (float)-size);
                            // packedColours picks which colour writer receives the same four
                            // bytes. Every vertex in both branches repeats this choice.
                            if(renderer.packedColours != 0) {
                                stream.method1524(red, green, blue, alpha);
                            } else {
                                stream.method1516(red, green, blue, alpha);
                            }

                            // The texture coordinates of the four corners run (0,0), (1,0), (1,1)
                            // and (0,1), in the same order as the corners.
                            stream.method1529(0.0F);
                            stream.method1529(0.0F);
                            stream.method1529(x + diffX * (float)size);
                            stream.method1529(y + diffY * (float)size);
                            stream.method1529((float)size * diffZ + z);
                            if(renderer.packedColours != 0) {
                                stream.method1524(red, green, blue, alpha);
                            } else {
                                stream.method1516(red, green, blue, alpha);
                            }

                            stream.method1529(1.0F);
                            stream.method1529(0.0F);
                            stream.method1529(sumX * (float)size + x);
                            stream.method1529(y + (float)size * sumY);
                            stream.method1529(sumZ * (float)size + z);
                            if(renderer.packedColours != 0) {
                                stream.method1524(red, green, blue, alpha);
                            } else {
                                stream.method1516(red, green, blue, alpha);
                            }

                            stream.method1529(1.0F);
                            stream.method1529(1.0F);
                            stream.method1529(x + (float)size * backX);
                            stream.method1529(backY * (float)size + y);
                            stream.method1529(z + backZ * (float)size);
                            if(renderer.packedColours != 0) {
                                stream.method1524(red, green, blue, alpha);
                            } else {
                                stream.method1516(red, green, blue, alpha);
                            }

                            stream.method1529(0.0F);
                            // quadCount counts the quads written and sets the vertex and triangle
                            // counts of the draw below.
                            ++quadCount;
                            stream.method1529(1.0F);
                        }

                        if(this.bucketCounts[bucket] > 64) {
                            // Same list index rule as renderSorted: a bucket count of 65 reads
                            // overflow list 0.
                            int overflow = this.bucketCounts[bucket] - 64 - 1;

                            // Overflow entries are also read from the last to the first.
                            for(int slot = -1 + this.overflowCounts[overflow]; slot >= 0; --slot) {
                                Particle billboard = this.overflowBuckets[overflow][slot];
                                int colour = billboard.markerY;
                                byte red = (byte)(colour >> 16);
                                byte green = (byte)(colour >> 8);
                                byte blue = (byte)colour;
                                byte alpha = (byte)(colour >>> 24);
                                float x = (float)(billboard.markerHeight >> 12);
                                float y = (float)(billboard.markerX >> 12);
                                float z = (float)(billboard.timeout >> 12);
                                int size = billboard.lastX >> 12;
                                stream.method1529(sumX * (float)-size + x);
                                stream.method1529(sumY * (float)-size + y);
                                stream.method1529(sumZ * (float)-size + z);
                                if(renderer.packedColours == 0) {
                                    stream.method1516(red, green, blue, alpha);
                                } else {
                                    stream.method1524(red, green, blue, alpha);
                                }

                                stream.method1529(0.0F);
                                stream.method1529(0.0F);
                                stream.method1529(x + (float)size * diffX);
                                stream.method1529(y + (float)size * diffY);
                                stream.method1529(z + (float)size * diffZ);
                                if(renderer.packedColours != 0) {
                                    stream.method1524(red, green, blue, alpha);
                                } else {
                                    stream.method1516(red, green, blue, alpha);
                                }

                                stream.method1529(1.0F);
                                stream.method1529(0.0F);
                                stream.method1529(x + sumX * (float)size);
                                stream.method1529((float)size * sumY + y);
                                stream.method1529(z + (float)size * sumZ);
                                if(renderer.packedColours != 0) {
                                    stream.method1524(red, green, blue, alpha);
                                } else {
                                    stream.method1516(red, green, blue, alpha);
                                }

                                stream.method1529(1.0F);
                                stream.method1529(1.0F);
                                stream.method1529(x + backX * (float)size);
                                stream.method1529(y + (float)size * backY);
                                stream.method1529(z + backZ * (float)size);
                                if(renderer.packedColours != 0) {
                                    stream.method1524(red, green, blue, alpha);
                                } else {
                                    stream.method1516(red, green, blue, alpha);
                                }

                                stream.method1529(0.0F);
                                stream.method1529(1.0F);
                                ++quadCount;
                            }
                        }
                    }
                }
            } else {
                // Same walk and the same vertex values as the branch above, written through
                // method1522.
                for(int bucket = -1 + bucketTotal; bucket >= 0; --bucket) {
                    int slotCount = this.bucketCounts[bucket] > 64?64:this.bucketCounts[bucket];
                    if(slotCount > 0) {
                        for(int slot = -1 + slotCount; slot >= 0; --slot) {
                            Particle billboard = this.slotBuckets[bucket][slot];
                            int colour = billboard.markerY;
                            byte red = (byte)(colour >> 16);
                            byte green = (byte)(colour >> 8);
                            byte blue = (byte)colour;
                            byte alpha = (byte)(colour >>> 24);
                            float x = (float)(billboard.markerHeight >> 12);
                            float y = (float)(billboard.markerX >> 12);
                            float z = (float)(billboard.timeout >> 12);
                            int size = billboard.lastX >> 12;
                            stream.method1522(x + sumX * (float)-size);
                            stream.method1522(y + (float)-size * sumY);
                            stream.method1522(sumZ * (float)-size + z);
                            if(renderer.packedColours != 0) {
                                stream.method1524(red, green, blue, alpha);
                            } else {
                                stream.method1516(red, green, blue, alpha);
                            }

                            stream.method1522(0.0F);
                            stream.method1522(0.0F);
                            stream.method1522(x + diffX * (float)size);
                            stream.method1522(diffY * (float)size + y);
                            stream.method1522(diffZ * (float)size + z);
                            if(renderer.packedColours == 0) {
                                stream.method1516(red, green, blue, alpha);
                            } else {
                                stream.method1524(red, green, blue, alpha);
                            }

                            stream.method1522(1.0F);
                            stream.method1522(0.0F);
                            stream.method1522((float)size * sumX + x);
                            stream.method1522(y + (float)size * sumY);
                            stream.method1522(sumZ * (float)size + z);
                            if(renderer.packedColours != 0) {
                                stream.method1524(red, green, blue, alpha);
                            } else {
                                stream.method1516(red, green, blue, alpha);
                            }

                            stream.method1522(1.0F);
                            stream.method1522(1.0F);
                            stream.method1522((float)size * backX + x);
                            stream.method1522(backY * (float)size + y);
                            stream.method1522((float)size * backZ + z);
                            if(renderer.packedColours != 0) {
                                stream.method1524(red, green, blue, alpha);
                            } else {
                                stream.method1516(red, green, blue, alpha);
                            }

                            stream.method1522(0.0F);
                            stream.method1522(1.0F);
                            ++quadCount;
                        }

                        if(this.bucketCounts[bucket] > 64) {
                            // -1 + (-64 + count) equals count - 65, the claimed list index.
                            int overflow = -1 + (-64 + this.bucketCounts[bucket]);

                            for(int slot = -1 + this.overflowCounts[overflow]; slot >= 0; --slot) {
                                Particle billboard = this.overflowBuckets[overflow][slot];
                                int colour = billboard.markerY;
                                byte red = (byte)(colour >> 16);
                                byte green = (byte)(colour >> 8);
                                byte blue = (byte)colour;
                                byte alpha = (byte)(colour >>> 24);
                                float x = (float)(billboard.markerHeight >> 12);
                                float y = (float)(billboard.markerX >> 12);
                                float z = (float)(billboard.timeout >> 12);
                                int size = billboard.lastX >> 12;
                                stream.method1522(x + (float)-size * sumX);
                                stream.method1522((float)-size * sumY + y);
                                stream.method1522(z + sumZ * (float)-size);
                                if(renderer.packedColours == 0) {
                                    stream.method1516(red, green, blue, alpha);
                                } else {
                                    stream.method1524(red, green, blue, alpha);
                                }

                                stream.method1522(0.0F);
                                stream.method1522(0.0F);
                                stream.method1522(x + (float)size * diffX);
                                stream.method1522(diffY * (float)size + y);
                                stream.method1522(diffZ * (float)size + z);
                                if(renderer.packedColours != 0) {
                                    stream.method1524(red, green, blue, alpha);
                                } else {
                                    stream.method1516(red, green, blue, alpha);
                                }

                                stream.method1522(1.0F);
                                stream.method1522(0.0F);
                                stream.method1522(x + (float)size * sumX);
                                stream.method1522(y + (float)size * sumY);
                                stream.method1522((float)size * sumZ + z);
                                if(renderer.packedColours == 0) {
                                    stream.method1516(red, green, blue, alpha);
                                } else {
                                    stream.method1524(red, green, blue, alpha);
                                }

                                stream.method1522(1.0F);
                                stream.method1522(1.0F);
                                stream.method1522(x + (float)size * backX);
                                stream.method1522(y + backY * (float)size);
                                stream.method1522(z + backZ * (float)size);
                                if(renderer.packedColours == 0) {
                                    stream.method1516(red, green, blue, alpha);
                                } else {
                                    stream.method1524(red, green, blue, alpha);
                                }

                                stream.method1522(0.0F);
                                stream.method1522(1.0F);
                                ++quadCount;
                            }
                        }
                    }
                }
            }

            // Ends the stream before the buffer is unlocked.
            stream.method1527();
            // Only a successful unlock leads to a draw. Otherwise the written quads are discarded.
            if(this.vertexBuffer.unlock(-22324)) {
                // Stream 0 carries position, colour and texture coordinates, and stream 1 the
                // constant normals, matching the two AttributeSpecs of refreshCounter.
                renderer.setVertexStream(this.vertexBuffer, 15, 0);
                renderer.setVertexStream(this.normalBuffer, 15, 1);
                renderer.setVertexLayout((byte)-62, this.refreshCounter);
                // Four vertices and two triangles per quad, matching the six indices per quad
                // prepared in the constructor.
                renderer.drawIndexed(4 * quadCount, 4025, quadCount * 2, 0, this.indexBuffer, PrimitiveTypes.triangles, 0);
            }
        }

    }

    static final void setCameraOffset(int offset, byte check, int baseY) {
        // cameraBaseY is always updated. The offset below is applied only when check is 17 or
        // more.
        CameraBase.cameraBaseY = baseY - RasterLeftBound.spareValue;
        if(check >= 17) {
            cameraUpdateCount++;
            // Example: offset 8 with clipTop 3 gives cameraOffset 5.
            CameraOffsets.cameraOffset = -ClipBounds.clipTop + offset;
        }
    }

    static final void initKeyMap(int check) {
        initCount++;
        // The call made here passes check -37, which is below 17. It therefore only sets
        // cameraBaseY to 106 - RasterLeftBound.spareValue.
        if(check != -9381) {
            setCameraOffset(8, (byte)-37, 106);
        }

        // ~x != 0 holds exactly when x is not -1. This branch runs when the lower-cased osName
        // contains "microsoft".
        if(~SignLink.osName.toLowerCase().indexOf("microsoft") != 0) {
            // This branch writes the twelve target values 57, 43, 58, 71, 26, 59, 27, 72, 28, 42,
            // 73 and 74, one per source code.
            KeyCodeTable.keyCodeMap[186] = 57;
            KeyCodeTable.keyCodeMap[221] = 43;
            KeyCodeTable.keyCodeMap[192] = 58;
            KeyCodeTable.keyCodeMap[188] = 71;
            KeyCodeTable.keyCodeMap[189] = 26;
            KeyCodeTable.keyCodeMap[222] = 59;
            KeyCodeTable.keyCodeMap[187] = 27;
            KeyCodeTable.keyCodeMap[190] = 72;
            KeyCodeTable.keyCodeMap[223] = 28;
            KeyCodeTable.keyCodeMap[219] = 42;
            KeyCodeTable.keyCodeMap[191] = 73;
            KeyCodeTable.keyCodeMap[220] = 74;
        } else {
            // With nativeHook set, this branch assigns the same twelve targets as the first
            // branch. Without it, target 28 is never assigned and only eleven are written.
            if(SignLink.nativeHook != null) {
                KeyCodeTable.keyCodeMap[520] = 59;
                KeyCodeTable.keyCodeMap[192] = 28;
                KeyCodeTable.keyCodeMap[222] = 58;
            } else {
                KeyCodeTable.keyCodeMap[222] = 59;
                KeyCodeTable.keyCodeMap[192] = 58;
            }

            // These nine entries are written whether nativeHook is set or not.
            KeyCodeTable.keyCodeMap[92] = 74;
            KeyCodeTable.keyCodeMap[91] = 42;
            KeyCodeTable.keyCodeMap[46] = 72;
            KeyCodeTable.keyCodeMap[45] = 26;
            KeyCodeTable.keyCodeMap[44] = 71;
            KeyCodeTable.keyCodeMap[47] = 73;
            KeyCodeTable.keyCodeMap[61] = 27;
            KeyCodeTable.keyCodeMap[93] = 43;
            KeyCodeTable.keyCodeMap[59] = 57;
        }

    }

    ModelBatcher(Direct3DCanvas2D renderer) {
        // 1600 buckets of 64 and 64 overflow lists of 768 set the sorting capacity used by
        // renderSorted.
        this.slotBuckets = new Particle[1600][64];
        this.overflowCounts = new int[64];
        this.overflowBuckets = new Particle[64][768];
        // Two vertex streams: position, colour and two-float texture coordinates in one, and
        // normals in the other.
        this.refreshCounter = renderer.createRefreshCounter(new AttributeSpec[]{new AttributeSpec(new AttributeType[]{AttributeType.POSITION, AttributeType.COLOR, AttributeType.TEXCOORD_FLOAT2}), new AttributeSpec(AttributeType.NORMAL)}, (byte)107);
        this.vertexBuffer = renderer.createVertexBuffer((byte)-61, true);
        this.normalBuffer = renderer.createVertexBuffer((byte)-61, false);
        // 393168 bytes at 12 bytes per normal hold 32764 vertices, four for each of 8191 quads.
        this.normalBuffer.allocate(393168, 12, (byte)-120);
        this.indexBuffer = renderer.createIndexBuffer(false, 0);
        // 49146 indices are six for each of 8191 quads.
        this.indexBuffer.allocate(49146, (byte)73);
        // The index and normal contents never change after this, so they are written once here. If
        // a lock returns null, that buffer is left unfilled.
        Buffer indexData = this.indexBuffer.lock((byte)-20, true);
        if(indexData != null) {
            Stream stream = renderer.createStream(indexData, (byte)52);
            // Two triangles per quad of four vertices.
            if(Stream.method1519()) {
                // Each quad's four vertices form triangles (0,1,2) and (2,3,0). For example, quad
                // 1 writes 4, 5, 6, 6, 7 and 4.
                for(int quad = 0; quad < 8191; ++quad) {
                    int base = quad * 4;
                    stream.method1526(base);
                    stream.method1526(1 + base);
                    stream.method1526(base + 2);
                    stream.method1526(2 + base);
                    stream.method1526(3 + base);
                    stream.method1526(base);
                }
            } else {
                // Same indices as above, written through method1517.
                for(int quad = 0; quad < 8191; ++quad) {
                    int base = quad * 4;
                    stream.method1517(base);
                    stream.method1517(1 + base);
                    stream.method1517(base + 2);
                    stream.method1517(2 + base);
                    stream.method1517(3 + base);
                    stream.method1517(base);
                }
            }

            // Ends the stream before the index buffer is unlocked.
            stream.method1527();
            this.indexBuffer.unlock(-22324);
        }

        Buffer normalData = this.normalBuffer.lock((byte)-20, true);
        if(normalData != null) {
            Stream stream = renderer.createStream(normalData, (byte)-112);
            // Both branches write the same values, only through different float writers.
            if(Stream.method1519()) {
                for(int quad = 0; quad < 8191; ++quad) {
                    // Four normals of (0, -1, 0) per quad, twelve floats in all, one per vertex
                    // written by emitTriangles.
                    stream.method1522(0.0F);
                    stream.method1522(-1.0F);
                    stream.method1522(0.0F);
                    stream.method1522(0.0F);
                    stream.method1522(-1.0F);
                    stream.method1522(0.0F);
                    stream.method1522(0.0F);
                    stream.method1522(-1.0F);
                    stream.method1522(0.0F);
                    stream.method1522(0.0F);
                    stream.method1522(-1.0F);
                    stream.method1522(0.0F);
                }
            } else {
                for(int quad = 0; quad < 8191; ++quad) {
                    stream.method1529(0.0F);
                    stream.method1529(-1.0F);
                    stream.method1529(0.0F);
                    stream.method1529(0.0F);
                    stream.method1529(-1.0F);
                    stream.method1529(0.0F);
                    stream.method1529(0.0F);
                    stream.method1529(-1.0F);
                    stream.method1529(0.0F);
                    stream.method1529(0.0F);
                    stream.method1529(-1.0F);
                    stream.method1529(0.0F);
                }
            }

            // Ends the stream before the normal buffer is unlocked, as with the index buffer
            // above.
            stream.method1527();
            this.normalBuffer.unlock(-22324);
        }

    }
}
