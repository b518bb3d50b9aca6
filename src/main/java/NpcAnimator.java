/**
 * What a placed loc keeps of itself: its type, the level it belongs to, its shape and
 * rotation, whether it is under water and whether its shadow is on the ground, the sequence
 * it plays and its frame, and the particle effect that its model's bones carry. Also holds the
 * local player's entity, and a flag test used when choosing a GL buffer.
 */
final class NpcAnimator {
	static PlayerEntity selfPlayer;

	LocType type;
	int typeId;
	int locShape;
	// The rotation, 0 to 3.
	int shapeOffset;
	int level;
	boolean underwater;
	boolean shadowAdded;
	ParticleSystem effect;
	// The sequence the loc plays (null for none), its frame, the cycles spent in that frame and
	// the clock cycle (Timer.timer) they were counted to.
	LocationDefinition sequence;
	int frame;
	int frameCycle;
	int lastCycle;

	/**
	 * The loc of the given type placed as shape, turned rotation quarter turns, on level, playing
	 * animationId, or where that is -1 one of its type's animations; its model is built where it
	 * is drawn, so renderLevel, x and z are not kept.
	 */
	NpcAnimator(Canvas2D toolkit, LocType type, int shape, int rotation, int level, int renderLevel, int x, int z, boolean underwater, int animationId) {
		this.type = type;
		typeId = type.id;
		locShape = shape;
		shapeOffset = rotation;
		this.level = level;
		this.underwater = underwater;
		// Math.random() is below 1, so the index stays under the array length. Locs of the same
		// type may each pick a different animation.
		if (animationId == -1)
			animationId = type.animationIds != null ? type.animationIds[(int) (Math.random() * type.animationIds.length)] : type.animationId;
		if (animationId != -1)
			sequence = DefinitionHolder.locationDefinitions.loadEntry(animationId, 31696);
		// Starts the frame clock here, so the first build counts cycles from placement, not from
		// clock 0.
		lastCycle = Timer.timer;
	}

	/**
	 * True when the flags carry the combined-buffer bit 0x80000. target is the buffer target and
	 * does not change the result.
	 */
	static final boolean combineFlags(int target, int flags, boolean keep) {
		if ((flags & 0x80000) == 0)
			return false;
		return true;
	}

	/**
	 * The model of the loc built with flags, placed as its shape and rotation and posed by its
	 * sequence's frame, which first moves on by the cycles gone since the last build: whole frame
	 * lengths are used up, and past the last frame the sequence steps back its loop offset
	 * (mapFunctionId), or starts again at 0 where that leaves the frames. Null while its file is
	 * not loaded.
	 */
	final RenderModel buildModel(boolean check, Canvas2D toolkit, int x, boolean keep, int z, int flags, boolean drawing) {
		boolean posed = sequence != null && sequence.modelIds != null;
		if (posed) {
			// The cycles pile up between builds, so a loc not built for a while catches up over
			// several frames in one call.
			frameCycle += Timer.timer - lastCycle;
			lastCycle = Timer.timer;
			// Strict >: a frame is left only once more cycles than its length have passed. With
			// lengths 4 and 6 and 11 cycles, 7 remain after frame 0 and 1 after frame 1.
			while (frameCycle > sequence.modelTypes[frame]) {
				frameCycle -= sequence.modelTypes[frame++];
				if (frame >= sequence.modelIds.length) {
					frame -= sequence.mapFunctionId;
					if (frame < 0 || frame >= sequence.modelIds.length)
						frame = 0;
				}
			}
			// The frame's flags are added before the entry is fetched, so the model is built with
			// what posing needs.
			flags |= sequence.computeFlags(false, 128, frame, -1);
		}
		LocModelEntry entry = type.getModelEntry(flags, null, 0, locShape, null, z, false, 30, x, shapeOffset, toolkit);
		if (entry == null)
			return null;
		return posed ? sequence.getModelWithFlags(-1, 128, flags, 0, (byte) 1, frame, entry.renderModel, 0) : entry.renderModel;
	}

	/**
	 * Draws the model as placed at world position x, y (its height), z through the toolkit's
	 * placement camera; nothing while its file is not loaded. An interactive loc above water is
	 * drawn into a pick result's segment (PickResultPool), which is returned, as LocEntity's is;
	 * else null.
	 */
	final VisibilityNode draw(Canvas2D toolkit, int x, int y, int z) {
		RenderModel model = buildModel(true, toolkit, x, false, z, 0, false);
		if (model == null)
			return null;
		Camera placement = toolkit.getCamera();
		placement.GA(x, y, z);
		// Only an interactive loc above water gets a pick result; otherwise render is given a null
		// segment.
		VisibilityNode picked = type.interactType != 0 && !underwater ? PickResultPool.obtain(1, false) : null;
		model.render(placement, picked != null ? picked.segments[0] : null, 0);
		return picked;
	}

	/**
	 * Whether the model as placed at world position x, y, z covers the point (pointX, pointY)
	 * of the last frame.
	 */
	final boolean intersects(Canvas2D toolkit, int x, int y, int z, int pointX, int pointY) {
		RenderModel model = buildModel(true, toolkit, x, false, z, 0, false);
		if (model == null)
			return false;
		Camera placement = toolkit.getCamera();
		placement.GA(x, y, z);
		return model.intersects(pointX, pointY, placement, false);
	}

	/**
	 * Places the model's bones in the camera's view and keeps the particle effect they carry on
	 * them: a drawing (drawing set) of a model with bones starts one where none is running, and a
	 * running one is moved along the bones, on the tiles minX..maxX by minZ..maxZ of the level.
	 */
	final void renderModel(int maxX, Camera camera, Canvas2D toolkit, int minZ, int flags, int maxZ, int minX, boolean drawing, RenderModel model) {
		model.applyUpdateData(camera);
		BoneSegment[] segments = model.getBoneSegments();
		BoneGroup[] groups = model.getBoneGroups();
		// A new effect is taken only when none runs or the old one was released, and only for a
		// model with bones.
		if (drawing && (effect == null || effect.released) && (segments != null || groups != null))
			effect = ParticleSystem.acquire(Timer.timer, true);
		if (effect != null) {
			effect.refresh(toolkit, Timer.timer, segments, groups, false);
			effect.setOrigin(level, minX, maxX, minZ, maxZ);
		}
	}

	/**
	 * Adds the loc's shadow to the ground.
	 */
	final void refreshModel(boolean check, Canvas2D toolkit) {
		// Only the flag changes here; isAnimationEnabled stays false until releaseModel clears it.
		shadowAdded = true;
	}

	/**
	 * Takes the loc's shadow off the ground.
	 */
	final void releaseModel(Canvas2D toolkit, int check) {
		shadowAdded = false;
	}

	/**
	 * Half the larger side of the type's footprint, in world units (a tile is 512).
	 */
	final int getMaxHeight(byte check) {
		// Shifting by 8 is times 256, half of a 512 tile: a 2 by 3 type gives 768.
		return Math.max(type.sizeX, type.sizeY) << 8;
	}

	/**
	 * Whether the loc has a shadow to add: a type that casts one, placed above water, whose shadow
	 * is not on the ground yet.
	 */
	final boolean isAnimationEnabled(byte check) {
		return type.castsShadow && !underwater && !shadowAdded;
	}
}
