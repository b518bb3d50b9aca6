/**
 * A moving character in the scene (NPC or player): its fine position, facing and turning, the
 * queued path of tiles it walks, its animations and spot graphics, its tilt and tint, and the
 * models built for it each frame.
 */
abstract class Actor extends SceneEntity {
	int index;
	int lastUpdate;
	int lastCycle;
	int renderSize;
	int size = 1;
	byte height_level;
	int bound_extents_x;
	int bound_extents_z;
	int renderHeight;
	int boundRadius;
	ActorYaw orientation = new ActorYaw();
	int targetYaw;
	int turnSpeed;
	int turning;
	int faceEntity = -1;
	int movementAnim = -1;
	// Whether movementAnim is a stand animation picked from the render-animation set, kept while
	// the actor stands.
	boolean idleAnimPlaying;
	// Past 25, AnimationSelector gives the actor its turning animations even while it faces ahead.
	int idleTicks;
	int currentSpeed;
	// The path length when the animation started, counted down as the actor steps.
	int moveState;
	int stuckCount;
	int stepTicks;
	int stepProgress;
	int walkCycle;
	// The path keeps at most 10 entries, head first.
	int pathLength;
	int[] pathX = new int[10];
	int[] pathZ = new int[10];
	byte[] pathMoveTypes = new byte[10];
	int animationId = -1;
	int animationDelay;
	int animationFrame;
	int animationNextFrame;
	int animationFrameCycle;
	// Set to 1 when the animation starts over, and the times it has run.
	int phase;
	int stepCount;
	// The priority of the animation that ran this cycle, 0 for none.
	int activePriority;
	boolean animationOverridesStance;
	// The frame of movementAnim, the next one and the cycles shown of it.
	int stanceFrame;
	int stanceNextFrame;
	int stanceFrameCycle;
	// Extra animations playing on top of the actor's own; as many as the model builder has effect
	// slots (14).
	ActorEffect[] effects = new ActorEffect[14];
	int modelVariant;
	// The spot graphics: from which cycle each shows, and the times it has looped.
	int graphicId = -1;
	int graphicStart;
	int graphicLoops;
	int graphicFrame;
	int graphicNextFrame;
	int graphicFrameCycle;
	int graphicRotation;
	int graphicHeight;
	int secondaryGraphicId = -1;
	int secondaryGraphicStart;
	int secondaryGraphicLoops;
	int secondaryGraphicFrame;
	int secondaryGraphicNextFrame;
	int secondaryGraphicFrameCycle;
	int secondaryGraphicRotation;
	int secondaryGraphicHeight;
	int tiltSpeed;
	int tiltX;
	int tiltZ;
	int tiltHeight;
	byte tintHue;
	byte tintSaturation;
	byte tintLightness;
	byte tintAmount;
	int tintStart;
	int tintEnd;
	int cacheSlot;
	boolean modelsReady;
	// Slot 0 the body, 1 the primary spot graphic, 2 the attached object, 3 the secondary graphic.
	RenderModel[] models = new RenderModel[4];
	// A forced move: from tile (moveStartX, moveStartZ) at moveStartCycle to (moveEndX, moveEndZ)
	// at moveEndCycle, facing moveDirection (0 to 3).
	int moveStartX;
	int moveStartZ;
	int moveEndX;
	int moveEndZ;
	int moveStartCycle;
	int moveEndCycle;
	int moveDirection;
	int stepCounter;
	int visibility;
	int cycleId;
	// Overhead text, its colour and effect, and how long it has shown.
	String name;
	int overlayColor;
	int overlayEffect;
	int overlayProgress;
	boolean hidden;
	int healthBarExpiry;
	int healthPercent;
	// The combat bar shown on a hit.
	int hitExpiry;
	boolean hitSide;
	int hitDelay;
	int hitStep;
	int hitDuration;
	// Up to four hitmarks: until when each shows, its sprite and its number.
	int[] hitTimers = new int[4];
	int[] hitmarkIds = new int[4];
	int[] hitValues = new int[4];
	int pendingCount;
	LightTracker lightTracker;
	RenderModel boundsModel;
	EntityShadow attachedObject;

	/**
	 * Starts the spot graphic id (the secondary one if second) delay cycles from now, raised by
	 * height; its frame is -1 until it starts.
	 */
	final void setSpotAnim(boolean second, int delay, byte check, int height, int id) {
		// check is not read. Start is an absolute cycle, so a delay of 10 at cycle 500 stores 510.
		if (second) {
			secondaryGraphicId = id;
			secondaryGraphicStart = Timer.timer + delay;
			secondaryGraphicHeight = height;
			secondaryGraphicFrame = -1;
			secondaryGraphicFrameCycle = 0;
			secondaryGraphicLoops = 0;
		} else {
			graphicId = id;
			graphicStart = Timer.timer + delay;
			graphicHeight = height;
			graphicFrame = -1;
			graphicFrameCycle = 0;
			graphicLoops = 0;
		}
	}

	/**
	 * Shows a hitmark of the type and amount from time on for 70 cycles, in the slot whose
	 * hitmark went (or goes) first.
	 */
	final void addHit(int time, byte check, int type, int amount) {
		// Takes the slot with the smallest expiry. A tie keeps the lower index, so four empty
		// slots give slot 0.
		int slot = 0;
		for (int index = 1; index < hitTimers.length; index++)
			if (hitTimers[index] < hitTimers[slot])
				slot = index;
		hitmarkIds[slot] = type;
		hitValues[slot] = amount;
		// The 70 cycles count from the given time, not from Timer.timer.
		hitTimers[slot] = time + 70;
	}

	/**
	 * The actor's stand height, by which its overlays are raised: how far its last built model
	 * (boundsModel) reaches above its feet, -1 before one is built.
	 */
	int getStandAnimation(boolean flag) {
		if (boundsModel == null)
			return -1;
		// getExtents fills six values; an extents[2] of -180 makes a stand height of 180.
		int[] extents = new int[6];
		boundsModel.getExtents(extents);
		return -extents[2];
	}

	/**
	 * The default walk animation, from the render-animation set.
	 */
	int getWalkAnimation(byte check) {
		// The check argument is not read; the set is always fetched with 0.
		return getRenderAnimDefinitions((byte) 0).walkAnim;
	}

	/**
	 * The default run animation, from the render-animation set.
	 */
	int getRunAnimation(byte check) {
		return getRenderAnimDefinitions((byte) 0).runAnim;
	}

	/**
	 * Keeps the model just built as the one the actor's bounds are taken from.
	 */
	final void updateBounds(RenderModel model, int check) {
		boundsModel = model;
		// model must be non-null, since it is dereferenced right after being kept.
		boundRadius = model.DA();
	}

	/**
	 * The render-animation set the actor uses, -1 for none.
	 */
	int getRenderAnimId() {
		// Non-final, so a subclass can name its own set; the base actor has none.
		return -1;
	}

	/**
	 * The actor's render-animation set, from the render-animation list, or the shared default one
	 * while it has none.
	 */
	final RenderAnimDefinitions getRenderAnimDefinitions(byte check) {
		int id = getRenderAnimId();
		// -1 never reaches the list lookup; the shared default set is returned instead.
		if(id == -1) return LocModelBuilder.renderAnimDefs;
		return RenderAnimTypes.renderAnimTypeList.getRenderAnimation(id, 32);
	}

	/**
	 * Size of the actor in tiles.
	 */
	int getSize(byte check) {
		return size;
	}

	/**
	 * Sets the facing the actor turns toward. With instant set, the actor faces it at once.
	 */
	final void turnTo(boolean instant, int yaw) {
		// The mask wraps any int into 0 to 16383, so -1 becomes 16383 and 16384 becomes 0.
		targetYaw = yaw & 0x3fff;
		if(instant) orientation.yaw = targetYaw;
	}

	/**
	 * Faces the actor to yaw at once.
	 */
	final void setFacing(int check, int yaw, boolean flag) {
		// check and flag are not read. Unlike turnTo, the facing always changes at once.
		targetYaw = yaw & 0x3fff;
		orientation.yaw = targetYaw;
	}

	/**
	 * Turns the facing at most turnSpeed units toward targetYaw, the short way round, and returns
	 * the signed amount turned (0 when already facing it).
	 */
	final int updateTurn(byte check) {
		// The masked difference is 0 to 16383. Below 8192 the turn is positive, otherwise negative
		// by 16384 minus it. Yaw 16000 toward 100 gives 484, a positive turn; exactly 8192 turns
		// negative.
		int diff = targetYaw - orientation.yaw & 0x3fff;
		if(diff == 0) return 0;
		int step;
		if(diff < 8192) step = diff < turnSpeed ? diff : turnSpeed;
		else step = -(16384 - diff < turnSpeed ? 16384 - diff : turnSpeed);
		// Masked again so a turn past 0 or 16383 wraps around.
		orientation.yaw = orientation.yaw + step & 0x3fff;
		// Only set when a turn happens, so turning keeps its last value once the facing is
		// reached.
		turning = step;
		return step;
	}

	/**
	 * Height the body is raised by while it tilts.
	 */
	final int getTiltOffset(int check) {
		return tiltHeight;
	}

	Actor() {
	}

	/**
	 * Indexed like the models array passed to prepareModels.
	 */
	ParticleSystem[] particleSystems = new ParticleSystem[4];

	/**
	 * The particle effects of the actor follow the bones of its models, one effect per model slot: an
	 * effect starts when a model has bones and no live effect is running for its slot, and it is
	 * moved along the bones unless modelsReady tells that the models are the ones it follows
	 * already.
	 */
	final void prepareModels(boolean modelsReady, Camera camera, int check, Canvas2D toolkit, RenderModel[] models) {
		// Stops at the shorter array, so models past the fourth get no particle effect.
		for (int slot = 0; slot < models.length && slot < particleSystems.length; slot++) {
			RenderModel model = models[slot];
			if (model == null)
				continue;
			BoneSegment[] segments = model.getBoneSegments();
			BoneGroup[] groups = model.getBoneGroups();
			// A released system is replaced like a missing one. A model without bones keeps any
			// system it has but never starts one.
			if ((particleSystems[slot] == null || particleSystems[slot].released) && (segments != null || groups != null))
				particleSystems[slot] = ParticleSystem.acquire(Timer.timer, false);
			// This modelsReady is the parameter, which shadows the field of the same name.
			if (!modelsReady && particleSystems[slot] != null)
				particleSystems[slot].refresh(toolkit, Timer.timer, segments, groups, false);
		}
	}
}
