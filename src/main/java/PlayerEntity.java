/**
 * A player in the scene: name, appearance, overhead icons, the move received in the last player
 * update, and the model built from the appearance each frame. Also holds the loading screen list.
 */
final class PlayerEntity extends Actor {
	static LoadingScreenList loadingScreenList;

	String displayName;
	boolean hasDisplayName = true;
	// The body parts and colours the model is built from.
	AnimatedModelBuilder appearance;
	int headicon_id = -1;
	int skull_id = -1;
	boolean highlight;
	int heightOffset;
	int sizeWidth;
	// The render-animation id that replaces the appearance's own, or -1.
	int renderOverride = -1;
	boolean running;
	int attachmentCount;
	// The facing to turn to once the player is placed, or -1.
	int faceDirection = -1;
	boolean moved;
	// The tile of the last move read from the player update, not yet walked.
	boolean hasPendingMove;
	int pendingX;
	int pendingZ;
	// 0 when the last forced move was read while a move was pending, 1 else.
	int moveMode;

	/**
	 * Reads the appearance block: a flags byte (bit 0 the name is hidden), the name, the skull
	 * and prayer icons, 12 body parts, 5 colour indexes, the render-animation id (65535 for
	 * none, to use the appearance's own) and the size in tiles.
	 */
	final void setAppearance(byte check, Packet stream) {
		// Reads from the block's start, whatever was read from the packet before.
		stream.position = 0;
		int flags = stream.readUByte(-92);
		// A set bit 0 hides the name.
		hasDisplayName = (flags & 1) == 0;
		displayName = stream.readString(-118);
		skull_id = stream.readByte(-813976688);
		headicon_id = stream.readByte(-813976688);
		// A body part is 0 for none, else its identity kit id plus 1; the model builder tells a
		// kit part by its top bit.
		int[] parts = new int[12];
		for (int part = 0; part < 12; part++) {
			int kit = stream.readUShort((byte) -65);
			parts[part] = kit == 0 ? 0 : BitMaskOps.combine(kit - 1, Integer.MIN_VALUE);
		}
		int[] colours = new int[5];
		for (int slot = 0; slot < 5; slot++)
			colours[slot] = stream.readUByte(-92);
		int renderId = stream.readUShort((byte) -65);
		// 65535 becomes -1, so the appearance's own set is used.
		renderOverride = renderId == 65535 ? -1 : renderId;
		size = stream.readUByte(-92);
		// A size below 1 becomes 1, so the player fills at least one tile.
		if (size < 1)
			size = 1;
		// The builder is reused across appearance updates and only set up again.
		if (appearance == null)
			appearance = new AnimatedModelBuilder();
		appearance.setup(-1, parts, colours, false, -1, 100);
	}

	/**
	 * The render-animation set its appearance names, -1 for none.
	 */
	final int getRenderAnimId() {
		return renderOverride;
	}

	/**
	 * Restores the render-animation id saved when the player left the local list.
	 */
	final void setDirection(int check, int renderId, boolean keep) {
		renderOverride = renderId;
	}

	/**
	 * Queues a step to tile x, z with the given move type (walk or run). The path keeps at most
	 * 10 entries, newest first.
	 */
	final void moveTo(int x, byte moveType, byte check, int z) {
		// pathLength is capped at 9, so entries 0 to 9 fit. At the cap the oldest entry is
		// overwritten.
		if (pathLength < 9)
			pathLength++;
		for (int index = pathLength; index > 0; index--) {
			pathX[index] = pathX[index - 1];
			pathZ[index] = pathZ[index - 1];
			pathMoveTypes[index] = pathMoveTypes[index - 1];
		}
		pathX[0] = x;
		pathZ[0] = z;
		pathMoveTypes[0] = moveType;
	}

	/**
	 * Places the player on tile x, z at once, clearing the path.
	 */
	final void teleport(int x, int z, byte check) {
		// Clears walk progress, so no step left over from the old tile plays.
		stepProgress = 0;
		walkCycle = 0;
		pathLength = 0;
		pathX[0] = x;
		pathZ[0] = z;
		int size = getSize((byte) 0);
		// A tile is 512 units, centred on the footprint: x 10 at size 1 gives 5120 + 256 = 5376.
		bound_extents_x = (x << 9) + (size << 8);
		bound_extents_z = (z << 9) + (size << 8);
		if (lightTracker != null)
			lightTracker.reset();
	}

	@Override
	final int getWalkAnimation(byte check) {
		return getRenderAnimDefinitions((byte) 0).walkAnim;
	}

	@Override
	final int getRunAnimation(byte check) {
		return getRenderAnimDefinitions((byte) 0).runAnim;
	}

	/**
	 * Builds the body model in slot 0 from the appearance, posed by the stance and the active
	 * animation. False when it could not be built yet.
	 */
	private final boolean buildBodyModel(int flags, Canvas2D toolkit) {
		if (appearance == null)
			return false;
		// The animation takes part only once its delay has reached 0.
		LocationDefinition animation = animationId != -1 && animationDelay == 0 ? DefinitionHolder.locationDefinitions.loadEntry(animationId, 31696) : null;
		// The stance is left out when the animation overrides it and an animation is playing.
		LocationDefinition stance = movementAnim != -1 && (!animationOverridesStance || animation == null) ? DefinitionHolder.locationDefinitions.loadEntry(movementAnim, 31696) : null;
		RenderModel model = models[0] = appearance.buildAnimatedModel(toolkit, DefinitionHolder.locationDefinitions, animationFrame, stanceFrame, animationFrameCycle, stance, SceneModelHelper.spotAnimationLoader, animation, stanceNextFrame, ByteSource.obj_type_list, flags, animationNextFrame, null, LocData.locTypeList, stanceFrame, (byte) 1, RenderAnimTypes.renderAnimTypeList, true, null);
		// Only slot 0 is built. The others are cleared so that no model from an earlier frame is
		// drawn.
		models[1] = null;
		models[2] = null;
		models[3] = null;
		// A failed build leaves all four slots null.
		if (model == null)
			return false;
		updateBounds(model, 0);
		return true;
	}

	@Override
	final boolean renderModels(int x, int guard, Canvas2D toolkit, int y) {
		if (!buildBodyModel(131072, toolkit))
			return false;
		Camera camera = toolkit.getCamera();
		camera.a(orientation.getYaw(true));
		camera.G(bound_extents_x, renderHeight, bound_extents_z);
		boolean hit = false;
		// Stops at the first model hit.
		for (int index = 0; index < models.length; index++) {
			if (models[index] != null && models[index].intersects(x, y, camera, false)) {
				hit = true;
				break;
			}
		}
		// The body model is dropped after use and rebuilt on the next call.
		models[0] = null;
		return hit;
	}

	@Override
	final void renderOverlay(boolean bool, Canvas2D toolkit) {
		// When modelsReady is set, the models already held are drawn without a rebuild.
		if (!modelsReady && !buildBodyModel(0, toolkit))
			return;
		Camera camera = toolkit.getCamera();
		camera.a(orientation.getYaw(bool));
		camera.G(bound_extents_x, renderHeight - 20, bound_extents_z);
		prepareModels(modelsReady, camera, 21831, toolkit, this.models);
		models[0] = null;
	}

	@Override
	final int getBoundRadius(int check) {
		return boundRadius;
	}

	@Override
	final VisibilityNode buildModel(int check, Canvas2D toolkit) {
		if (!buildBodyModel(2048, toolkit))
			return null;
		Camera camera = toolkit.getCamera();
		camera.a(orientation.getYaw(true));
		camera.G(bound_extents_x, renderHeight - 5, bound_extents_z);
		// One pick segment per model slot, filled as the models are drawn.
		VisibilityNode pickResult = PickResultPool.obtain(models.length, false);
		prepareModels(false, camera, 21831, toolkit, this.models);
		if (lightTracker != null)
			toolkit.drawModelsLit(models, lightTracker.getLights(), camera, pickResult.segments, 0);
		else
			toolkit.drawModels(models, camera, pickResult.segments, 0);
		cacheSlot = GeneralUtils.nextCacheSlot;
		models[0] = null;
		return pickResult;
	}

	@Override
	final boolean isInteractive(int check) {
		return false;
	}

	@Override
	final void setFaceTarget(int x, int y, VisibilityFlags flags, int guard, int z, boolean bool, Canvas2D toolkit) {
		// Players do not take this call; any caller gets an IllegalStateException.
		throw new IllegalStateException();
	}

	@Override
	final void resetInteraction(boolean bool) {
		// Throws for players, like setFaceTarget.
		throw new IllegalStateException();
	}

	@Override
	final RegionBounds getHitSplat(Canvas2D toolkit, byte check) {
		return null;
	}

	// The combat level, that level with the extras summoning adds, the level range in which
	// players may attack each other (-1 outside such areas), and a skill level shown in place of
	// the combat level (0 for none, -1 for the name alone).
	int combatLevel;
	int fullCombatLevel;
	int levelRange = -1;
	int skillLevel;

	/**
	 * The name shown for the player.
	 */
	final String getDisplayName(boolean withTitle, byte check) {
		return displayName;
	}

	/**
	 * The four-value records that the code keeps, by ascending id (first value).
	 */
	static final CipherConfig[] getCipherConfigs(int check) {
		// A new array is built on every call.
		return new CipherConfig[] { WhirlpoolDigest.cipherConfig, SceneModelHelper.cipherConfig, CanvasLayout.cipherConfig, SoftwareRaster.spanConfig, ParameterHelper.cipherConfig };
	}
}
