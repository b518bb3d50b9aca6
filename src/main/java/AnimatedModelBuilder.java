/**
 * Builds a renderable model from twelve encoded part ids, recolors it from five palette slots and
 * applies frame animations to a copy. setup, setFrameOffset, setTransformFlag and setLoadedState
 * change the part ids, palette offsets, frame group or loaded flag, and each ends by calling
 * updateChecksum, whose 64-bit result is the cache key for buildCachedModel and the starting key
 * for buildAnimatedModel. Both look that key up in a shared, synchronized model cache and rebuild
 * from item and spot-animation models on a miss or when the cached model lacks required render
 * flags. buildFrameModel follows the same pattern but builds from three spot-animation ids instead
 * of the part array. setup has to run before any build or checksum, since partIds and frameOffsets
 * start out null.
 */
final class AnimatedModelBuilder {

    /**
     * Twelve encoded part ids, stored by reference from setup. Bit 0x40000000 selects an item
     * definition and bit 0x80000000 selects a spot-animation entry. The low 30 bits are the id,
     * and an entry with neither bit, such as 0, adds no model.
     */
    private int[] partIds;
    /**
     * These static counters only count calls to the methods below, and nothing in this class reads
     * them back.
     */
    static int setupCount;
    static int lastSetupId = 0;
    /**
     * A CRC-64-style digest of the frame group, part ids, palette offsets and loaded flag.
     * updateChecksum recomputes it from scratch, and it is used as the cache key.
     */
    private long checksum;
    static int updateChecksumCount;
    static int setFlagCount;
    /**
     * When this is not -1, buildAnimatedModel and buildCachedModel skip the part array entirely
     * and delegate to the definition at this index.
     */
    int singleFrameIndex = -1;
    /**
     * Five palette indices, one per color slot. An index past the end of a slot's palette leaves
     * that slot's color unchanged.
     */
    int[] frameOffsets;
    /**
     * A render-animation id, looked up through RenderAnimTypeList unless it is -1. Changing it
     * through setup discards setOffsets.
     */
    private int frameGroupId;
    /**
     * This is passed to the item loaders to pick which model variant is wanted, and it is folded
     * into the checksum as its last byte.
     */
    boolean useLoadedState;
    /**
     * Holds one 15-int transform per entry of the render animation's data27, built lazily during a
     * rebuild and handed to effect animations. Setting it to null forces the transforms to be
     * recomputed on the next animated rebuild.
     */
    private int[][] setOffsets;
    /**
     * The key under which buildAnimatedModel last cached a model. It is used as a fallback when
     * parts are not ready yet, and is only consulted when it is not -1.
     */
    private long cachedKey;
    static int cacheHitCount = 0;
    static int rebindCount;
    static int buildModelCount;

    static int buildFrameModelCount;

    static int copyCount;
    static int setOffsetCount;
    static int resetMarker;
    static int powerOfTwoCount;
    static int buildCachedModelCount;
    // The x of the game's view (GameStateReset.setViewport), where the hover text is drawn.
    static int noFrameId = -1;
    static int unusedMarker = -2;

    /**
     * Returns whether value has at most one set bit: value & -value isolates the lowest set bit,
     * which equals value only then. For example, 8 gives -8 & 8 = 8, so the result is true, while
     * 12 gives -12 & 12 = 4, so the result is false. Zero and Integer.MIN_VALUE also return true.
     */
    static final boolean isPowerOfTwo(int value, int check) {
        powerOfTwoCount++;
        if (check != 508337774) {
            isPowerOfTwo(-39, -83);
        }
        if ((-value & value) != value) {
            return false;
        }
        return true;
    }

    final void setTransformFlag(byte check, int bodyPart, int kitId, SpotAnimationLoader spotLoader) {
        rebindCount++;
        // Body parts are mapped to one of the twelve part slots through the table in RtTerrain.
        int slot = RtTerrain.bodyPartSlots[bodyPart];
        // The slot is replaced only when it already holds a part and the loader returns an entry
        // for kitId. An empty slot stays empty.
        if (check > 97 && partIds[slot] != 0 && spotLoader.getSpotAnimation((byte) -124, kitId) != null) {
            // Storing the kit id combined with the sign bit marks the slot as a spot-animation
            // part. The checksum is then refreshed so that cache lookups see the new part.
            partIds[slot] = BitMaskOps.combine(kitId, Integer.MIN_VALUE);
            updateChecksum(1584359880);
        }
    }

    final void setFrameOffset(int offset, boolean resetOffsets, int slot) {
        // Changing a palette index changes the checksum, so the next build looks for a differently
        // colored model under a new key.
        frameOffsets[slot] = offset;
        setOffsetCount++;
        updateChecksum(1584359880);
        // Clearing setOffsets makes the next animated rebuild recompute the per-part transforms.
        if (resetOffsets) {
            setOffsets = null;
        }
    }

    final RenderModel buildAnimatedModel(Canvas2D canvas, ResourceCache locationManager, int primaryFrame, int secondaryFrame, int currentHP, LocationDefinition baseDefinition, SpotAnimationLoader spotLoader, LocationDefinition overlayDefinition, int baseNextFrame, ItemDefinitionLoader itemLoader, int baseFlags, int overlayNextFrame, ActorEffect[] actorEffects, DefinitionCache definitionLoader, int localHeight, byte renderContext, RenderAnimTypeList resourceCache, boolean cacheResult, VarProvider context) {

        buildModelCount++;

        // ~x != 0 holds exactly when x != -1, so this delegates whenever a single definition index
        // is set.
        if (~singleFrameIndex != 0) {
            return definitionLoader.getDefinition(singleFrameIndex, (byte) -71).getAnimatedModel(locationManager, renderContext + 8188, overlayDefinition, baseNextFrame, canvas, baseDefinition, actorEffects, overlayNextFrame, currentHP, baseFlags, secondaryFrame, primaryFrame, context, resourceCache, localHeight);
        }
        int renderFlags = baseFlags;
        // The key starts from the appearance checksum, and overlay overrides are XORed into it. An
        // overridden appearance therefore gets its own cache entry without changing the stored
        // checksum.
        long key = checksum;
        int[] partsToUse = partIds;
        // partIds is copied before overriding slots 3 and 5, so the builder's own parts remain
        // unchanged for later calls.
        if (overlayDefinition != null && (overlayDefinition.animationId >= 0 || overlayDefinition.textureId >= 0)) {
            partsToUse = new int[12];
            for (int part = 0; part < 12; part++) {
                partsToUse[part] = partIds[part];
            }
            if (overlayDefinition.animationId >= 0) {
                // 65535 means the slot should be cleared. XORing all ones into the high 32 bits
                // marks that case in the key; otherwise the new slot-5 id is XORed into the high
                // word.
                if (overlayDefinition.animationId != 65535) {
                    partsToUse[5] = BitMaskOps.combine(1073741824, overlayDefinition.animationId);
                    key ^= (long) partsToUse[5] << 32;
                } else {
                    key ^= -4294967296L;
                    partsToUse[5] = 0;
                }
            }
            if (overlayDefinition.textureId >= 0) {
                // Slot 3 mirrors slot 5 but uses the low 32 bits of the key, so the two overrides
                // alter different halves.
                if (overlayDefinition.textureId == 65535) {
                    key ^= 4294967295L;
                    partsToUse[3] = 0;
                } else {
                    partsToUse[3] = BitMaskOps.combine(1073741824, overlayDefinition.textureId);
                    key ^= partsToUse[3];
                }
            }
        }
        boolean hasVisible = false;
        boolean hasInteractive = false;
        boolean hasActive = false;
        // Either definition makes the model animated, and any effect with frames sets this as
        // well.
        boolean animated = baseDefinition != null || overlayDefinition != null;
        int effectCount = actorEffects == null ? 0 : actorEffects.length;
        // Each effect's frame data goes into static arrays on other classes, indexed by effect
        // position. They are read back after the model is copied and cleared at the end, so only
        // slots below effectCount are meaningful.
        for (int effect = 0; effectCount > effect; effect++) {
            AnimationBuffers.effectFrameSets[effect] = null;
            if (actorEffects[effect] != null) {
                LocationDefinition effectAnimation = locationManager.loadEntry(actorEffects[effect].animationId, 31696);
                if (effectAnimation.modelIds != null) {
                    animated = true;
                    EffectSlots.animations[effect] = effectAnimation;
                    int frame = actorEffects[effect].frame;
                    int nextFrame = actorEffects[effect].nextFrame;
                    // A frame id packs a frame-set id in its high 16 bits and a frame index in its
                    // low 16 bits. For example, 0x00030005 loads frame set 3, and frame 5 is
                    // stored.
                    int frameId = effectAnimation.modelIds[frame];
                    AnimationBuffers.effectFrameSets[effect] = locationManager.getResource(64, frameId >>> 16);
                    frameId &= 65535;
                    FrameBuffers.effectFrameIds[effect] = frameId;
                    if (AnimationBuffers.effectFrameSets[effect] != null) {
                        // These three flags are ORed across every frame involved, so the model is
                        // built with every capability any of those frames needs.
                        hasInteractive |= AnimationBuffers.effectFrameSets[effect].isEntryInteractive(true, frameId);
                        hasVisible |= AnimationBuffers.effectFrameSets[effect].isEntryVisible(frameId, false);
                        hasActive |= AnimationBuffers.effectFrameSets[effect].isEntryActive(57, frameId);
                    }
                    // Tweening is off when the animation is neither extended nor globally forced,
                    // when there is no next frame, or when the next frame is out of range. In that
                    // case the duration and progress become 0 and the next frame becomes -1.
                    if (!effectAnimation.extendedAnimation && !CameraOrientation.forceTweening || nextFrame == -1 || effectAnimation.modelIds.length <= nextFrame) {
                        Canvas2D.effectFrameDurations[effect] = 0;
                        TweenBuffers.effectProgress[effect] = 0;
                        RenderModel.effectNextFrameSets[effect] = null;
                        GameRenderer.buffer[effect] = -1;
                    } else {
                        Canvas2D.effectFrameDurations[effect] = effectAnimation.modelTypes[frame];
                        TweenBuffers.effectProgress[effect] = actorEffects[effect].frameProgress;
                        frameId = effectAnimation.modelIds[nextFrame];
                        RenderModel.effectNextFrameSets[effect] = locationManager.getResource(64, frameId >>> 16);
                        frameId &= 65535;
                        GameRenderer.buffer[effect] = frameId;
                        if (RenderModel.effectNextFrameSets[effect] != null) {
                            hasInteractive |= RenderModel.effectNextFrameSets[effect].isEntryInteractive(true, frameId);
                            hasVisible |= RenderModel.effectNextFrameSets[effect].isEntryVisible(frameId, false);
                            hasActive |= RenderModel.effectNextFrameSets[effect].isEntryActive(25, frameId);
                        }
                    }
                }
            }
        }
        int overlayFrameId = -1;
        int overlayNextFrameId = -1;
        int overlayFrameDuration = 0;
        EntryGroup overlayFrameSet = null;
        EntryGroup overlayNextFrameSet = null;
        int baseFrameId = -1;
        int baseNextFrameId = -1;
        int baseFrameDuration = 0;
        EntryGroup baseFrameSet = null;
        EntryGroup baseNextFrameSet = null;
        // Frame sets are only loaded for animated models. Otherwise all frame ids stay -1 and all
        // frame sets stay null, and the method returns before animating.
        if (animated) {
            if (overlayDefinition != null) {
                // The overlay animation reads primaryFrame and uses baseNextFrame as its next
                // frame. The base animation further down reads secondaryFrame with
                // overlayNextFrame.
                overlayFrameId = overlayDefinition.modelIds[primaryFrame];
                int overlayFrameSetId = overlayFrameId >>> 16;
                overlayFrameSet = locationManager.getResource(64, overlayFrameSetId);
                overlayFrameId &= 65535;
                if (overlayFrameSet != null) {
                    hasInteractive |= overlayFrameSet.isEntryInteractive(true, overlayFrameId);
                    hasVisible |= overlayFrameSet.isEntryVisible(overlayFrameId, false);
                    hasActive |= overlayFrameSet.isEntryActive(renderContext ^ 0x6f, overlayFrameId);
                }
                if ((overlayDefinition.extendedAnimation || CameraOrientation.forceTweening) && ~baseNextFrame != 0 && overlayDefinition.modelIds.length > baseNextFrame) {
                    overlayFrameDuration = overlayDefinition.modelTypes[primaryFrame];
                    overlayNextFrameId = overlayDefinition.modelIds[baseNextFrame];
                    int overlayNextFrameSetId = overlayNextFrameId >>> 16;
                    overlayNextFrameId &= 65535;
                    // When both frames live in the same frame set, the set already loaded is
                    // reused instead of being fetched again.
                    if (overlayFrameSetId == overlayNextFrameSetId) {
                        overlayNextFrameSet = overlayFrameSet;
                    } else {
                        overlayNextFrameSet = locationManager.getResource(renderContext + 60, overlayNextFrameSetId);
                    }
                    if (overlayNextFrameSet != null) {
                        hasInteractive |= overlayNextFrameSet.isEntryInteractive(true, overlayNextFrameId);
                        hasVisible |= overlayNextFrameSet.isEntryVisible(overlayNextFrameId, false);
                        hasActive |= overlayNextFrameSet.isEntryActive(-109, overlayNextFrameId);
                    }
                }
            }
            // Bit 0x20 is set whenever the model is animated, even when only effects supplied
            // frames.
            renderFlags |= 0x20;
            if (baseDefinition != null) {
                baseFrameId = baseDefinition.modelIds[secondaryFrame];
                int baseFrameSetId = baseFrameId >>> 16;
                baseFrameSet = locationManager.getResource(64, baseFrameSetId);
                baseFrameId &= 65535;
                if (baseFrameSet != null) {
                    hasInteractive |= baseFrameSet.isEntryInteractive(true, baseFrameId);
                    hasVisible |= baseFrameSet.isEntryVisible(baseFrameId, false);
                    hasActive |= baseFrameSet.isEntryActive(-88, baseFrameId);
                }
                if ((baseDefinition.extendedAnimation || CameraOrientation.forceTweening) && overlayNextFrame != -1 && baseDefinition.modelIds.length > overlayNextFrame) {
                    baseFrameDuration = baseDefinition.modelTypes[secondaryFrame];
                    baseNextFrameId = baseDefinition.modelIds[overlayNextFrame];
                    int baseNextFrameSetId = baseNextFrameId >>> 16;
                    baseNextFrameId &= 65535;
                    if (baseNextFrameSetId == baseFrameSetId) {
                        baseNextFrameSet = baseFrameSet;
                    } else {
                        baseNextFrameSet = locationManager.getResource(64, baseNextFrameSetId);
                    }
                    if (baseNextFrameSet != null) {
                        hasInteractive |= baseNextFrameSet.isEntryInteractive(true, baseNextFrameId);
                        hasVisible |= baseNextFrameSet.isEntryVisible(baseNextFrameId, false);
                        hasActive |= baseNextFrameSet.isEntryActive(-104, baseNextFrameId);
                    }
                }
            }
            // The three accumulated frame properties map to flag bits 0x80, 0x100 and 0x400.
            if (hasInteractive) {
                renderFlags |= 0x80;
            }
            if (hasVisible) {
                renderFlags |= 0x100;
            }
            if (hasActive) {
                renderFlags |= 0x400;
            }

        }
        RenderModel model = null;
        // The cache is shared, so every get and put on it is made while holding its lock.
        synchronized (AnimatedModelCache.models) {
            model = (RenderModel) AnimatedModelCache.models.get((byte) -103, key);
        }
        RenderAnimDefinitions animClass = null;
        if (frameGroupId != -1) {
            animClass = resourceCache.getRenderAnimation(frameGroupId, 32);
        }

        // The model is rebuilt when nothing is cached, when the cached model's flags (h()) lack a
        // bit that renderFlags needs, or when the render animation has per-part offsets whose
        // transforms have not yet been built. Those transforms are only computed during a rebuild.
        if (model == null || canvas.maskFlags((model).h(), renderFlags) != 0 || animClass != null && animClass.data27 != null && setOffsets == null) {

            if (model != null) {
                // Merging the old model's flags means the rebuilt model keeps every capability of
                // the one it replaces.
                renderFlags = canvas.mixFlags(renderFlags, (model).h());
            }
            int modelFlags = renderFlags;
            boolean missingPart = false;
            // Part ids flag items with 0x40000000 and kits with 0x80000000
            for (int part = 0; part < 12; part++) {
                int partId = partsToUse[part];
                if ((partId & 1073741824) != 0) {
                    if (!itemLoader.getItemDefinition(partId & 1073741823, -42).isWornModelReady((byte) -114, useLoadedState)) {
                        missingPart = true;
                    }
                } else if ((partId & -2147483648) != 0 && !spotLoader.getSpotAnimation((byte) -47, partId & 1073741823).isAnimatedModelReady((byte) -96)) {
                    missingPart = true;
                }
            }
            // If any part model is not ready, the method falls back to the model last cached by
            // this builder. When that model is absent or unsuitable, it returns null rather than a
            // partial model.
            if (missingPart) {
                if (cachedKey != -1L) {
                    synchronized (AnimatedModelCache.models) {
                        model = ((RenderModel)
                                AnimatedModelCache.models.get((byte) -97, cachedKey));
                    }
                }
                if (model == null || canvas.maskFlags((model).h(), renderFlags) != 0 || animClass != null && animClass.data27 != null && setOffsets == null) {
                    return null;
                }
            } else {
                // Part models keep their slot positions, with gaps left null, because data27 and
                // setOffsets are indexed by part slot.
                ModelData[] partModels = new ModelData[12];
                for (int part = 0; part < 12; part++) {
                    int partId = partsToUse[part];
                    if ((partId & 1073741824) != 0) {
                        ModelData partModel = itemLoader.getItemDefinition(partId & 1073741823, renderContext - 108).getWornModel((byte) -127, useLoadedState);
                        if (partModel != null) {
                            partModels[part] = partModel;
                        }
                    } else if ((partId & Integer.MIN_VALUE) != 0) {
                        ModelData partModel = spotLoader.getSpotAnimation((byte) -87, partId & 1073741823).getAnimatedModel(12759);
                        if (partModel != null) {
                            partModels[part] = partModel;
                        }
                    }
                }
                // Each data27 row holds an x, y, z offset followed by three rotations. The
                // rotations are shifted left by 3 to index the trig tables, so a stored 16 becomes
                // index 128.
                if (animClass != null && animClass.data27 != null) {
                    for (int part = 0; part < animClass.data27.length; part++) {
                        if (animClass.data27[part] != null && partModels[part] != null) {
                            int offsetX = animClass.data27[part][0];
                            int offsetY = animClass.data27[part][1];
                            int offsetZ = animClass.data27[part][2];
                            int rotationX = (animClass.data27[part][3] << 3);
                            int rotationY = (animClass.data27[part][4] << 3);
                            int rotationZ = (animClass.data27[part][5] << 3);
                            if (setOffsets == null) {
                                setOffsets = new int[animClass.data27.length][];
                            }
                            if (setOffsets[part] == null) {
                                // Rotation matrix and inverse translation in 14-bit fixed point
                                int[] transform = setOffsets[part] = new int[15];
                                // With no rotation, only the diagonal entries 0, 4 and 8 are
                                // filled, and entries 12 to 14 receive the negated offsets.
                                if (rotationX == 0 && rotationY == 0 && rotationZ == 0) {
                                    transform[13] = -offsetY;
                                    transform[12] = -offsetX;
                                    transform[14] = -offsetZ;
                                    transform[8] = 32768;
                                    transform[4] = 32768;
                                    transform[0] = 32768;
                                } else {
                                    // Each product of table values is rounded by adding 8192,
                                    // which is half of 1 << 14, before shifting right by 14. For
                                    // example, (16384 * 16384 + 8192) >> 14 gives 16384.
                                    int cosX = TrigTables.cosine[rotationX];
                                    int sinX = TrigTables.sine[rotationX];
                                    int cosY = TrigTables.cosine[rotationY];
                                    int sinY = TrigTables.sine[rotationY];
                                    int cosZ = TrigTables.cosine[rotationZ];
                                    int sinZ = TrigTables.sine[rotationZ];
                                    int sinXcosZ = sinX * cosZ + 8192 >> 14;
                                    int sinXsinZ = 8192 + sinZ * sinX >> 14;
                                    transform[6] = 8192 + (cosY * sinXsinZ + -sinY * cosZ) >> 14;
                                    transform[4] = cosX * cosZ + 8192 >> 14;
                                    transform[0] = 8192 + (sinY * sinXsinZ + cosZ * cosY) >> 14;
                                    transform[8] = cosX * cosY + 8192 >> 14;
                                    transform[7] = 8192 + sinXcosZ * cosY + -sinZ * -sinY >> 14;
                                    transform[5] = -sinX;
                                    transform[3] = 8192 + cosX * sinZ >> 14;
                                    transform[1] = 8192 + cosY * -sinZ + sinXcosZ * sinY >> 14;
                                    transform[2] = sinY * cosX + 8192 >> 14;
                                    // Entries 12 to 14 are the negated offset passed through the
                                    // matrix rows, and entries 9 to 11 keep the raw offset.
                                    transform[12] = 8192 + transform[0] * -offsetX + -offsetY * transform[3] + transform[6] * -offsetZ
                                            >> 14;
                                    transform[13] = transform[7] * -offsetZ + transform[1] * -offsetX
                                            + (-offsetY * transform[4] + 8192) >> 14;
                                    transform[14] = 8192 + (-offsetX * transform[2] - -(transform[5] * -offsetY))
                                            - -(transform[8] * -offsetZ) >> 14;
                                }
                                transform[10] = offsetY;
                                transform[9] = offsetX;
                                transform[11] = offsetZ;
                            }
                            // The part geometry itself is rotated first and then translated, so
                            // the offset is not affected by the rotation.
                            if (rotationX != 0 || rotationY != 0 || rotationZ != 0) {
                                partModels[part].rotate((byte) -128, rotationY, rotationZ, rotationX);
                            }
                            if (offsetX != 0 || offsetY != 0 || offsetZ != 0) {
                                partModels[part].translate((byte) 58, offsetY, offsetZ, offsetX);
                            }
                        }
                    }
                }
                // Flag 0x4000 is added only to the creation flags. The cached and copied model
                // uses renderFlags without it.
                ModelData combined = new ModelData(partModels, partModels.length);
                modelFlags |= 0x4000;

                model = canvas.createModel(combined, modelFlags, RenderSettings.modelFeatures, 64, 850);

                // For each of the five color slots, the slot's source color is replaced by its
                // palette entry at frameOffsets[slot]. This happens only when that index is inside
                // the palette.
                for (int slot = 0; slot < 5; slot++) {
                    if (AppearancePalettes.primaryColors[slot].length > frameOffsets[slot]) {
                        model.UA(IconIds.primaryColorSources[slot], AppearancePalettes.primaryColors[slot][frameOffsets[slot]]);
                    }
                    if (SecondaryPalettes.colors[slot].length > frameOffsets[slot]) {
                        model.UA(ClientRuntimeException.secondaryColorSources[slot], SecondaryPalettes.colors[slot][frameOffsets[slot]]);
                    }
                }
                // ia records renderFlags on the model, and later lookups compare against them
                // through h(). Only cached builds update cachedKey.
                if (cacheResult) {
                    model.ia(renderFlags);
                    synchronized (AnimatedModelCache.models) {
                        AnimatedModelCache.models.put(model, key, (byte) -102);
                    }
                    cachedKey = key;
                }
            }
        }
        // Animations are applied to a copy, so the model held in the cache is never animated in
        // place.
        RenderModel animatedModel = model.copy(renderContext, renderFlags, true);

        if (!animated) {
            return animatedModel;
        }
        // Each effect gets one mask bit based on its position: effect 0 uses 1, effect 1 uses 2
        // and effect 2 uses 4.
        int effectMask = 1;
        for (int effect = 0; effectCount > effect; effect++) {
            if (AnimationBuffers.effectFrameSets[effect] != null) {

                animatedModel.applyEffectAnimation(FrameBuffers.effectFrameIds[effect], RenderModel.effectNextFrameSets[effect], GameRenderer.buffer[effect], TweenBuffers.effectProgress[effect] - 1, (byte) 122, false, 0, effectMask, Canvas2D.effectFrameDurations[effect], AnimationBuffers.effectFrameSets[effect], setOffsets == null ? null : setOffsets[effect]);
            }
            effectMask <<= 1;
        }
        // When both animations are present they are layered. Otherwise whichever of the base or
        // the overlay exists is applied alone, and with neither only effects are applied.
        if (overlayFrameSet != null && baseFrameSet != null) {
            animatedModel.applyLayeredAnimation(overlayNextFrameSet, baseFrameId, overlayFrameId, currentHP - 1, baseFrameSet, overlayNextFrameId, overlayDefinition.typeFilter, baseFrameDuration, false, overlayFrameSet, baseNextFrameSet, baseNextFrameId, false, overlayFrameDuration, localHeight - 1);
        } else if (overlayFrameSet == null) {
            if (baseFrameSet != null) {
                animatedModel.applyAnimation(localHeight - 1, baseFrameId, false, baseNextFrameId, 0, baseNextFrameSet, baseFrameDuration, renderContext ^ 0x3ffb, baseFrameSet);
            }
        } else {
            animatedModel.applyAnimation(currentHP - 1, overlayFrameId, false, overlayNextFrameId, 0, overlayNextFrameSet, overlayFrameDuration, 16383, overlayFrameSet);
        }
        // The static effect slots are cleared so they hold no frame sets or definitions past this
        // call.
        for (int effect = 0; effectCount > effect; effect++) {
            AnimationBuffers.effectFrameSets[effect] = null;
            RenderModel.effectNextFrameSets[effect] = null;
            EffectSlots.animations[effect] = null;
        }
        return animatedModel;
    }

    /**
     * Runs a table-driven CRC-64, starting from -1, over these bytes in order: the low two bytes
     * of frameGroupId, high byte first; each part id as four bytes, most significant first; the
     * low byte of each of the five frame offsets; and finally 0 or 1 for useLoadedState. Because
     * only one byte of each offset is hashed, offsets 1 and 257 give the same key.
     */
    private final void updateChecksum(int check) {
        updateChecksumCount++;
        long[] table = Crc64Table.values;
        checksum = -1L;
        checksum = checksum >>> 8 ^ table[(int) ((frameGroupId >> 8 ^ checksum) & 0xffL)];
        checksum = checksum >>> 8 ^ table[(int) (0xffL & (frameGroupId ^ checksum))];
        if (check != 1584359880) {
            setLoadedState((byte) 3, true);
        }
        for (int part = 0; part < 12; part++) {
            checksum = table[(int) (0xffL & (checksum ^ partIds[part] >> 24))] ^ checksum >>> 8;
            checksum = table[(int) (0xffL & (checksum ^ partIds[part] >> 16))] ^ checksum >>> 8;
            checksum = checksum >>> 8 ^ table[(int) ((checksum ^ partIds[part] >> 8) & 0xffL)];
            checksum = checksum >>> 8 ^ table[(int) ((checksum ^ partIds[part]) & 0xffL)];
        }
        for (int slot = 0; slot < 5; slot++) {
            checksum = checksum >>> 8 ^ table[(int) ((checksum ^ frameOffsets[slot]) & 0xffL)];
        }
        checksum = table[(int) (((!useLoadedState ? 0 : 1) ^ checksum) & 0xffL)] ^ checksum >>> 8;
    }

    final void setLoadedState(byte check, boolean loadedState) {
        if (check < 113) {
            buildFrameModel(-91, -56, null, null, 124, null, (byte) 51, null, 103, -63, 66, -55);
        }
        // The checksum is refreshed after the flag changes, so models cached for the other variant
        // are not returned.
        useLoadedState = loadedState;
        setFlagCount++;
        updateChecksum(1584359880);
    }

    /**
     * Builds a model from three spot-animation entries and caches it under a key made from their
     * ids. When locationDef is given, it returns an animated copy; otherwise it returns the cached
     * model itself.
     */
    final RenderModel buildFrameModel(int flags, int frameA, LocationDefinition locationDef, SpotAnimationLoader spotLoader, int frameIndex, Canvas2D canvas, byte mode, ResourceCache cache, int frameB, int hash, int frameC, int nextFrameIndex) {
        buildFrameModelCount++;
        int renderFlags = flags;
        int guard = 9 / ((mode - 31) / 32);
        // The frame flags are computed exactly as in the other builders, except that a shadowed
        // definition adds 0x200. That only happens when its frame set is loaded.
        if (locationDef != null) {
            boolean hasVisible = false;
            boolean hasInteractive = false;
            boolean hasExtended = false;
            boolean hasActive = false;
            int currentFrame = -1;
            int nextFrame = -1;
            currentFrame = locationDef.modelIds[frameIndex];
            renderFlags |= 0x20;
            int frameSetId = currentFrame >>> 16;
            currentFrame &= 65535;
            EntryGroup frameSet = cache.getResource(64, frameSetId);
            if (frameSet != null) {
                hasInteractive |= frameSet.isEntryInteractive(true, currentFrame);
                hasVisible |= frameSet.isEntryVisible(currentFrame, false);
                hasActive |= frameSet.isEntryActive(71, currentFrame);
                hasExtended |= locationDef.shadowed;
            }
            if ((locationDef.extendedAnimation || CameraOrientation.forceTweening) && nextFrameIndex != -1 && locationDef.modelIds.length > nextFrameIndex) {
                nextFrame = locationDef.modelIds[nextFrameIndex];
                int nextFrameSetId = nextFrame >>> 16;
                nextFrame &= 65535;
                EntryGroup nextFrameSet;
                if (nextFrameSetId == frameSetId) {
                    nextFrameSet = frameSet;
                } else {
                    nextFrameSet = cache.getResource(64, nextFrameSetId);
                }
                if (nextFrameSet != null) {
                    hasInteractive |= nextFrameSet.isEntryInteractive(true, nextFrame);
                    hasVisible |= nextFrameSet.isEntryVisible(nextFrame, false);
                    hasActive |= nextFrameSet.isEntryActive(70, nextFrame);
                }
            }
            if (hasInteractive) {
                renderFlags |= 0x80;
            }
            if (hasVisible) {
                renderFlags |= 0x100;
            }
            if (hasExtended) {
                renderFlags |= 0x200;
            }
            if (hasActive) {
                renderFlags |= 0x400;
            }
        }
        // The three ids are packed into one key: frameC above bit 32, then frameB at bit 16, then
        // frameA. For example, 3, 2 and 1 for frameA, frameB and frameC give 0x0000000100020003.
        long key = (long) frameC << 32 | frameB << 16 | frameA;
        RenderModel renderModel = null;
        synchronized (StaticModelCache.models) {
            renderModel = (RenderModel) StaticModelCache.models.get((byte) -121, key);
        }
        if (renderModel == null || (canvas.maskFlags((renderModel.h()), renderFlags) != 0)) {
            if (renderModel != null) {
                renderFlags = canvas.mixFlags(renderFlags, renderModel.h());
            }
            int flagsWithBit = renderFlags;
            ModelData[] meshes = new ModelData[3];
            int meshCount = 0;
            // All three entries must report a ready model, or the method returns null. Unlike the
            // animated path, there is no fallback model.
            if (spotLoader.getSpotAnimation((byte) -120, frameA).isModelReady((byte) 43) && spotLoader.getSpotAnimation((byte) -84, frameB).isModelReady((byte) -122) && spotLoader.getSpotAnimation((byte) -55, frameC).isModelReady((byte) -124)) {
                // Entries whose model is null are skipped, and meshCount packs the rest to the
                // front of the array.
                ModelData mesh = spotLoader.getSpotAnimation((byte) -91, frameA).getModel((byte) 118);
                if (mesh != null) {
                    meshes[meshCount++] = mesh;
                }
                mesh = spotLoader.getSpotAnimation((byte) -93, frameB).getModel((byte) 103);
                if (mesh != null) {
                    meshes[meshCount++] = mesh;
                }
                mesh = spotLoader.getSpotAnimation((byte) -125, frameC).getModel((byte) 121);
                if (mesh != null) {
                    meshes[meshCount++] = mesh;
                }
                ModelData combined = new ModelData(meshes, meshCount);
                flagsWithBit |= 0x4000;
                renderModel = canvas.createModel(combined, flagsWithBit, RenderSettings.modelFeatures, 64, 768);
                // The palette recolor is the same five-slot pass used for part-built models,
                // driven by this builder's frameOffsets.
                for (int slot = 0; (slot < 5); slot++) {
                    if ((AppearancePalettes.primaryColors[slot].length) > frameOffsets[slot]) {
                        renderModel.UA(IconIds.primaryColorSources[slot], AppearancePalettes.primaryColors[slot][frameOffsets[slot]]);
                    }
                    if (frameOffsets[slot] < (SecondaryPalettes.colors[slot].length)) {
                        renderModel.UA(ClientRuntimeException.secondaryColorSources[slot], SecondaryPalettes.colors[slot][frameOffsets[slot]]);
                    }
                }
                renderModel.ia(renderFlags);
                synchronized (StaticModelCache.models) {
                    StaticModelCache.models.put(renderModel, key, (byte) -102);
                }

            } else {
                return null;
            }
        }
        // Without a definition, the cached instance is returned without a copy.
        if (locationDef == null) {
            return renderModel;
        }
        // The copy is what receives the definition's frames, so the cached model is left
        // untouched.
        renderModel = (renderModel.copy((byte) 4, renderFlags, true));
        renderModel = (locationDef.buildModel(flags, hash, renderModel, nextFrameIndex, -2221, frameIndex));
        return renderModel;
    }

    final RenderModel buildCachedModel(VarProvider context, int frameIndex, int hash, Canvas2D canvas, ResourceCache cache, int nextFrameIndex, int check, ItemDefinitionLoader itemLoader, int flags, DefinitionCache definitionLoader, LocationDefinition locationDef, SpotAnimationLoader spotLoader) {
        buildCachedModelCount++;
        // Any check value other than 8224 also switches the item variant to the loaded state.
        if (check != 8224) {
            useLoadedState = true;
        }
        if (singleFrameIndex != -1) {
            return definitionLoader.getDefinition(singleFrameIndex, (byte) -71).getPoseModel(cache, locationDef, (byte) 124, hash, canvas, nextFrameIndex, flags, frameIndex, context);
        }
        int renderFlags = flags;
        if (locationDef != null) {
            boolean hasVisible = false;
            boolean hasInteractive = false;
            boolean hasExtended = false;
            boolean hasActive = false;
            int currentFrame = -1;
            int nextFrame = -1;
            currentFrame = locationDef.modelIds[frameIndex];
            renderFlags |= 0x20;
            int frameSetId = currentFrame >>> 16;
            currentFrame &= 65535;
            EntryGroup frameSet = cache.getResource(64, frameSetId);
            if (frameSet != null) {
                hasInteractive |= frameSet.isEntryInteractive(true, currentFrame);
                hasVisible |= frameSet.isEntryVisible(currentFrame, false);
                hasActive |= frameSet.isEntryActive(check ^ 0xffffdf82, currentFrame);
                hasExtended |= locationDef.shadowed;
            }
            if ((locationDef.extendedAnimation || CameraOrientation.forceTweening) && ~nextFrameIndex != 0 && locationDef.modelIds.length > nextFrameIndex) {
                nextFrame = locationDef.modelIds[nextFrameIndex];
                int nextFrameSetId = nextFrame >>> 16;
                EntryGroup nextFrameSet = frameSetId == nextFrameSetId ? frameSet
                        : cache.getResource(check - 8160, nextFrameSetId);
                nextFrame &= 65535;
                if (nextFrameSet != null) {
                    hasInteractive |= nextFrameSet.isEntryInteractive(true, nextFrame);
                    hasVisible |= nextFrameSet.isEntryVisible(nextFrame, false);
                    hasActive |= nextFrameSet.isEntryActive(-93, nextFrame);
                }
            }
            if (hasInteractive) {
                renderFlags |= 0x80;
            }
            if (hasVisible) {
                renderFlags |= 0x100;
            }
            if (hasExtended) {
                renderFlags |= 0x200;
            }
            if (hasActive) {
                renderFlags |= 0x400;
            }
        }
        RenderModel renderModel;
        synchronized (StaticModelCache.models) {
            // The cache key here is the stored checksum alone, so this model ignores overlay
            // overrides and render-animation offsets.
            renderModel = (RenderModel) StaticModelCache.models.get((byte) -125, checksum);
        }
        if (renderModel == null || canvas.maskFlags(renderModel.h(), renderFlags) != 0) {
            if (renderModel != null) {
                renderFlags = canvas.mixFlags(renderFlags, renderModel.h());
            }
            int modelFlags = renderFlags;
            boolean missingPart = false;
            for (int part = 0; part < 12; part++) {
                int partId = partIds[part];
                // The item bit is tested first, so an id carrying both flag bits is treated as an
                // item.
                if ((0x40000000 & partId) == 0) {
                    if ((0x80000000 & partId) != 0
                            && !spotLoader.getSpotAnimation((byte) -94, partId & 0x3fffffff).isModelReady((byte) -127)) {
                        missingPart = true;
                    }
                } else if (!itemLoader.getItemDefinition(partId & 0x3fffffff, -126).isBodyModelReady(-126, useLoadedState)) {
                    missingPart = true;
                }
            }
            // Any part that is not ready makes the whole build return null, and nothing is cached.
            if (missingPart) {
                return null;
            }
            // Here the part models are packed by partCount, so empty slots leave no gaps.
            ModelData[] partModels = new ModelData[12];
            int partCount = 0;
            for (int part = 0; part < 12; part++) {
                int partId = partIds[part];
                if ((partId & 0x40000000) != 0) {
                    ModelData partModel = itemLoader.getItemDefinition(partId & 0x3fffffff, -72).getBodyModel(useLoadedState, 28895);
                    if (partModel != null) {
                        partModels[partCount++] = partModel;
                    }
                } else if ((partId & 0x80000000) != 0) {
                    ModelData partModel = spotLoader.getSpotAnimation((byte) -127, 0x3fffffff & partId).getModel((byte) 120);
                    if (partModel != null) {
                        partModels[partCount++] = partModel;
                    }
                }
            }
            modelFlags |= 0x4000;
            ModelData combined = new ModelData(partModels, partCount);
            renderModel = canvas.createModel(combined, modelFlags, RenderSettings.modelFeatures, 64, 768);
            for (int slot = 0; slot < 5; slot++) {
                if (frameOffsets[slot] < AppearancePalettes.primaryColors[slot].length) {
                    renderModel.UA(IconIds.primaryColorSources[slot], AppearancePalettes.primaryColors[slot][frameOffsets[slot]]);
                }
                if (frameOffsets[slot] < SecondaryPalettes.colors[slot].length) {
                    renderModel.UA(ClientRuntimeException.secondaryColorSources[slot], SecondaryPalettes.colors[slot][frameOffsets[slot]]);
                }
            }
            renderModel.ia(renderFlags);
            synchronized (StaticModelCache.models) {
                StaticModelCache.models.put(renderModel, checksum, (byte) -102);
            }
        }
        if (locationDef == null) {
            return renderModel;
        }
        RenderModel animatedModel = renderModel.copy((byte) 4, renderFlags, true);
        animatedModel = locationDef.buildModel(flags, hash, renderModel, nextFrameIndex, check ^ 0xffffd773, frameIndex);
        return animatedModel;
    }

    /**
     * Returns a new array holding length bytes from source starting at offset. A length of 0 gives
     * an empty array, and reset only writes resetMarker.
     */
    static final byte[] copyRange(boolean reset, int offset, int length, byte[] source) {
        if (reset) {
            resetMarker = -36;
        }
        copyCount++;
        byte[] copy = new byte[length];
        ArrayCopier.copy(source, offset, copy, 0, length);
        return copy;
    }

    final void setup(int frameGroup, int[] parts, int[] offsets, boolean loadedState, int definitionIndex, int check) {
        // parts and offsets are kept by reference, so later changes through setTransformFlag or
        // setFrameOffset write into the caller's arrays.
        partIds = parts;
        singleFrameIndex = definitionIndex;
        int guard = 106 / ((check - 18) / 45);
        setupCount++;
        // The cached per-part transforms depend on the render animation, so they are dropped only
        // when the frame group really changes.
        if (frameGroup != frameGroupId) {
            setOffsets = null;
            frameGroupId = frameGroup;
        }
        useLoadedState = loadedState;
        frameOffsets = offsets;
        // The checksum is computed last so that it covers every value assigned above.
        updateChecksum(1584359880);
    }

    public AnimatedModelBuilder() {
    }

    /**
     * The render-animation id of this appearance itself. Its parts carry none, so this is -1: the
     * default that PlayerEntity.renderOverride also uses for "the appearance's own".
     */
    final int getRenderId(boolean check) {
        return -1;
    }
}
