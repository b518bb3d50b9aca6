/*
 * An NPC actor: it takes its stand, walk, run and render-animation ids from its NpcDefinition,
 * following the definition's transforms through Vars.varProvider. It keeps a short path of recent
 * tiles in pathX/pathZ/pathMoveTypes. It builds its body, spot-anim and attached-object models
 * into the shared models array. buildAnimatedModel fills the slots: 0 is the body, 1 the primary
 * spot anim, 2 the attached object and 3 the secondary spot anim. renderModels, renderOverlay and
 * buildModel each call it (or reuse ready models), set the camera to the NPC's yaw and position,
 * use the slots and then null them. updateTilt samples ground heights so the body leans with the
 * terrain.
 */
import java.lang.reflect.Method;

final class NPC extends Actor {

	/**
	 * Incremented by setFaceTarget; like the other static ...Calls fields, this file only ever
	 * increments it.
	 */
	static int setFaceTargetCalls;
	int npcIndex;
	static int buildAnimatedModelCalls;
	static int getBoundRadiusCalls;
	/**
	 * Starts at -1; setDefinition overwrites it with -124 when called with a non-zero first
	 * argument.
	 */
	int lastAnimValue = -1;
	/**
	 * Written with negative codes by detectMaxMemory, buildAnimatedModel and resetInteraction;
	 * never read here.
	 */
	static int lastStatus;
	static int addWaypointCalls;
	static int renderModelsCalls;
	static int hasDefinitionFlagCalls;
	static int detectMaxMemoryCalls;
	static int getRunAnimationCalls;
	static int fillCollisionRowCalls;
	static int getWalkAnimationCalls;
	static int setPositionCalls;
	static int resetInteractionCalls;
	static int getStandAnimationCalls;
	static int buildModelCalls;
	static int getHitSplatCalls;
	static int renderOverlayCalls;
	static int isInteractiveCalls;
	static int hasDefinitionCalls;
	static int setDefinitionCalls;
	/**
	 * The render methods return early when this is null, but the animation getters dereference it
	 * directly, so setDefinition must have run before they are called.
	 */
	NpcDefinition definition;
	/**
	 * java.lang.Runtime's Class, loaded lazily by detectMaxMemory through getClassByName and then
	 * reused.
	 */
	static Class runtimeClass;
	 
	@Override
	final int getStandAnimation(boolean flag) {
		getStandAnimationCalls++;
		if(flag)
			hasDefinition(-127);
		// With transforms, the variant picked by the current vars wins if it defines a stand
		// animation (not -1). Otherwise the base definition's is used, and if that is also -1 the
		// Actor default applies.
		if (definition.transforms != null) {
			NpcDefinition transformed = definition.getTransformed(Vars.varProvider, 0);
			if (transformed != null && transformed.standAnimation != -1)
				return transformed.standAnimation;
		}
		if (definition.standAnimation == -1)
			return super.getStandAnimation(false);
		return definition.standAnimation;
	}

	/**
	 * The render-animation set of its definition, as it currently shows (transformed).
	 */
	@Override
	final int getRenderAnimId() {
		// A null definition, or a transform lookup that yields null, gives -1 rather than falling
		// back to the base definition.
		NpcDefinition active = definition == null || definition.transforms == null ? definition : definition.getTransformed(Vars.varProvider, 0);
		return active == null ? -1 : active.renderAnimId;
	}

	/**
	 * Sets MemoryInfo.maxMemoryMb either to a fixed 96 when the signlink reports ms_java, or from
	 * Runtime.maxMemory called reflectively. If the lookup or the call fails, the earlier value
	 * stays.
	 */
	static final void detectMaxMemory(int i) {
		if (SignalEffectNode.signlink.ms_java)
			MemoryInfo.maxMemoryMb = 96;
		 else {
			try {
				// Runtime.maxMemory is looked up reflectively
				Method method = ((runtimeClass != null ? runtimeClass
						: (runtimeClass = getClassByName("java.lang.Runtime"))).getMethod("maxMemory"));
				if (method != null) {
					try {
						Runtime runtime = Runtime.getRuntime();
						Long maxMemory = (Long) method.invoke(runtime, (Object[]) null);
						// Bytes to whole megabytes, plus one: 268435456 bytes / 1048576 = 256,
						// stored as 257.
						MemoryInfo.maxMemoryMb = 1 + (int) (maxMemory / 1048576L);
					} catch (Throwable throwable) {
						// keep the previous value
					}
				}
			} catch (Exception exception) {
				// keep the previous value
			}
		}
		detectMaxMemoryCalls++;
		if(i < 111)
			lastStatus = -37;
	}

	/**
	 * Steps 0 to 7 move the head tile (pathX[0], pathZ[0]) by (0,+1), (+1,+1), (+1,0), (+1,-1),
	 * (0,-1), (-1,-1), (-1,0), (-1,+1). Any other step, such as the 25 sent by getHitSplat, pushes
	 * the head tile again unchanged. When flag is true nothing is recorded.
	 */
	final void addWaypoint(int direction, boolean flag, int step) {
		addWaypointCalls++;
		int x = pathX[0];
		int y = pathZ[0];
		if (step == 0)
			y++;
		if (!flag) {
			if (step == 1) {
				x++;
				y++;
			}
			if (step == 2)
				x++;
			if (step == 3) {
				x++;
				y--;
			}
			if (step == 4)
				y--;
			if (step == 5) {
				x--;
				y--;
			}
			if (step == 6)
				x--;
			if (step == 7) {
				x--;
				y++;
			}
			// ~animationId != 0 is the same test as animationId != -1. A current animation whose
			// loaded entry has ambientSoundType 1 is dropped before the move.
			if (~animationId != 0
					&& ((DefinitionHolder.locationDefinitions.loadEntry((animationId),
							31696).ambientSoundType) == 1))
				animationId = -1;
			// Spot anims are dropped by the same rule, but only when they use the alternate form.
			if (graphicId != -1) {
				LocModelBuilder spotAnim = (SpotTypes.spotTypeList
						.getSpotAnim(graphicId, -1));
				if (spotAnim.useAlternate && ~spotAnim.animationId != 0
						&& (DefinitionHolder.locationDefinitions
								.loadEntry(spotAnim.animationId,
										31696).ambientSoundType) == 1)
					graphicId = -1;
			}
			if (secondaryGraphicId != -1) {
				LocModelBuilder secondarySpotAnim = (SpotTypes.spotTypeList
						.getSpotAnim(secondaryGraphicId, -1));
				if (secondarySpotAnim.useAlternate && ~secondarySpotAnim.animationId != 0
						&& (DefinitionHolder.locationDefinitions
								.loadEntry(secondarySpotAnim.animationId,
										31696).ambientSoundType) == 1)
					secondaryGraphicId = -1;
			}
			// The path holds the head plus at most 9 older entries (indices 0 to 9). Shifting from
			// pathLength down to 1 ages each entry by one before the new tile takes slot 0; once
			// full, the oldest falls off.
			if (pathLength < 9)
				pathLength++;
			for (int i = pathLength; i > 0; i--) {
				pathX[i] = pathX[i - 1];
				pathZ[i] = pathZ[-1 + i];
				pathMoveTypes[i] = pathMoveTypes[i - 1];
			}
			pathX[0] = x;
			pathMoveTypes[0] = (byte) direction;
			pathZ[0] = y;
		}
	}
	private final boolean hasDefinitionFlag(int i) {
		hasDefinitionFlagCalls++;
		i = 42 % ((i + 18) / 39);
		return definition.pickable;
	}

	@Override
	final boolean renderModels(int x, int guard, Canvas2D toolkit, int y) {
		renderModelsCalls++;
		if (definition == null
				|| !(buildAnimatedModel((byte) 94, 131072, toolkit)))
			return false;
		Camera camera = toolkit.getCamera();
		if (guard != -8003)
			getRunAnimation((byte)40);
		int yaw = orientation.getYaw(true);
		camera.a(yaw);
		camera.G(bound_extents_x, renderHeight, bound_extents_z);
		boolean hit = false;
		for (int index = 0; index < models.length; index++) {
			if (models[index] != null
					&& (models[index].intersects(x, y, camera,
							(definition.visibilityMode == 1)))) {
				hit = true;
				break;
			}
		}
		// Every slot is cleared after the test, so no built model is kept past this call.
		models[0] = null;
		models[1] = null;
		models[2] = null;
		models[3] = null;
		return hit;
	}

	/**
	 * The result depends only on whether a definition is set; the argument changes nothing.
	 */
	final boolean hasDefinition(int i) {
		hasDefinitionCalls++;
		if (definition == null)
			return false;
		if (i != 5757)
			return true;
		return true;
	}

	@Override
	final void renderOverlay(boolean bool, Canvas2D toolkit) {
		renderOverlayCalls++;
		// && binds tighter than ||, so this returns when there is no definition, or when the
		// models are not ready and building them fails. Ready models are reused without a rebuild.
		if (definition == null
				|| !modelsReady
				&& !(buildAnimatedModel((byte) 94, 0,
						toolkit)))
			return;
		Camera camera = toolkit.getCamera();
		camera.a(orientation
				.getYaw(bool));
		if (!bool)
			definition = null;
		// The overlay is drawn 20 units off renderHeight, using the same camera placement as the
		// body.
		camera.G(bound_extents_x, renderHeight - 20, bound_extents_z);
		prepareModels(modelsReady, camera, 21831, toolkit,
				this.models);
		models[0] = null;
		models[1] = null;
		models[2] = null;
		models[3] = null;
	}

	@Override
	final int getWalkAnimation(byte i) {
		if(i > -27)
			return -38;
		getWalkAnimationCalls++;
		// Same transform rule as getStandAnimation, but with no Actor fallback: a base
		// walkAnimation of -1 is returned as is.
		if (definition.transforms != null) {
			NpcDefinition transformed = definition.getTransformed(Vars.varProvider, 0);
			if (transformed != null && transformed.walkAnimation != -1)
				return transformed.walkAnimation;
		}
		return definition.walkAnimation;
	}

	/**
	 * Called on each position update: either queues the new tile as a waypoint or snaps the NPC
	 * there.
	 */
	final void setPosition(int size, int plane, int x, int guard,
			boolean teleport, int z) {
		height_level = (byte) plane;
		setPositionCalls++;
		if (animationId != -1
				&& ((DefinitionHolder.locationDefinitions.loadEntry(animationId,
						31696).ambientSoundType) == 1))
			animationId = -1;
		if (graphicId != -1) {
			LocModelBuilder spotAnim = (SpotTypes.spotTypeList
					.getSpotAnim(graphicId, -1));
			if (spotAnim.useAlternate
					&& ~spotAnim.animationId != 0
					&& (DefinitionHolder.locationDefinitions
							.loadEntry(spotAnim.animationId,
									31696).ambientSoundType) == 1)
				graphicId = -1;
		}
		// ~secondaryGraphicId != 0 means secondaryGraphicId != -1.
		if (~secondaryGraphicId != 0) {
			LocModelBuilder secondarySpotAnim = (SpotTypes.spotTypeList
					.getSpotAnim(secondaryGraphicId, -1));
			if (secondarySpotAnim.useAlternate
					&& secondarySpotAnim.animationId != -1
					&& ((DefinitionHolder.locationDefinitions
							.loadEntry(secondarySpotAnim.animationId,
									31696).ambientSoundType) == 1))
				secondaryGraphicId = -1;
		}
		if (!teleport) {
			int dx = x - pathX[0];
			int dz = z + -pathZ[0];
			// A non-teleport move within 8 tiles on both axes is queued as a waypoint with move
			// type 1. Anything farther, for example dx = 9, or any teleport, falls through to the
			// snap below.
			if (dx >= -8 && dx <= 8 && dz >= -8 && dz <= 8) {
				if (pathLength < 9)
					pathLength++;
				for (int index = pathLength; index > 0; index--) {
					pathX[index] = pathX[index - 1];
					pathZ[index] = pathZ[-1 + index];
					pathMoveTypes[index] = pathMoveTypes[index - 1];
				}
				pathX[0] = x;
				pathZ[0] = z;
				pathMoveTypes[0] = (byte) 1;
				return;
			}
		}
		// Snap: the path is reset to the single new tile and walk progress restarts.
		stepProgress = 0;
		if(guard < 126)
			definition = null;
		walkCycle = 0;
		pathX[0] = x;
		pathLength = 0;
		pathZ[0] = z;
		// A tile is 512 units, and size << 8 is half the footprint, so this is the footprint
		// centre: x = 10 and size 1 give 5120 + 256 = 5376. The - - on z is plain addition.
		bound_extents_x
				= (pathX[0] << 9) + (size << 8);
		bound_extents_z
				= (pathZ[0] << 9) - -(size << 8);
		if (lightTracker != null)
			lightTracker.reset();
	}

	@Override
	final int getBoundRadius(int i) {
		getBoundRadiusCalls++;
		if(i != -1)
			return 75;
		return boundRadius;
	}

	@Override
	final VisibilityNode buildModel(int i, Canvas2D toolkit) {
		buildModelCalls++;
		if (definition == null || !buildAnimatedModel((byte) 94, 2048, toolkit))
			return null;
		Camera camera = toolkit.getCamera();
		int yaw = orientation.getYaw(true);
		camera.a(yaw);
		camera.G(bound_extents_x, -20 + renderHeight, bound_extents_z);
		RenderAnimDefinitions renderAnim_Def = getRenderAnimDefinitions((byte) 123);
		NpcDefinition activeDefinition = (definition.transforms == null ? definition
				: definition.getTransformed(Vars.varProvider, 0));
		// A shadow needs the user's character-shadow setting, a shadow-casting active definition
		// and the render-anim's flag53 all true.
		if (GameSettings.preferences.characterShadows && activeDefinition.castsShadow && renderAnim_Def.flag53) {
			// The action animation counts only when set and its delay has run out; the stance
			// animation counts only when set and not overridden by that action.
			LocationDefinition animation = (~animationId != 0 && animationDelay == 0 ? (DefinitionHolder.locationDefinitions.loadEntry((animationId),
					31696))
					: null);
			LocationDefinition stanceAnimation = (~movementAnim != 0 && (!animationOverridesStance || animation == null) ? (DefinitionHolder.locationDefinitions
					.loadEntry((movementAnim),
					i + 31696))
					: null);
			int tiltOffset = 0;
			if (tiltSpeed != 0)
				tiltOffset = getTiltOffset(-110);
			// The stance frame is used when a stance animation is present, otherwise the action
			// frame. Colours are masked to unsigned 16 bits and intensities to unsigned 8 bits.
			RenderModel shadow = VarProvider.createShadow(definition.shadowIntensityA & 0xff,
					0xffff & definition.shadowColourA, tiltHeight,
					models[0],
					stanceAnimation == null ? animationFrame : stanceFrame, yaw, toolkit,
					tiltX, tiltOffset, definition.visibilityMode,
					0xffff & definition.shadowColourB, tiltZ,
					0xff & definition.shadowIntensityB,
					stanceAnimation != null ? stanceAnimation : animation, 1206584353);
			if (shadow != null) {
				// Depth writes are off only while the shadow is drawn, so the shadow leaves no
				// depth values over which the body would fail the depth test.
				toolkit.setDepthWrite(false);
				shadow.render(camera, null, 0);
				toolkit.setDepthWrite(true);
			}
		}
		camera.a(yaw);
		camera.G(bound_extents_x, renderHeight - 5, bound_extents_z);
		VisibilityNode pickResult = null;
		// A pick result is allocated only for pickable definitions, with one entry per model slot.
		// Its segments are passed to the draw calls.
		if (hasDefinitionFlag(i ^ 0xffffffc6))
			pickResult = PickResultPool.obtain(models.length, false);
		prepareModels(false, camera, i ^ 0x5547, toolkit,
				this.models);
		if (lightTracker != null) {
			LightSet lights = lightTracker.getLights();
			toolkit.drawModelsLit(models, lights, camera,
					(pickResult != null ? pickResult.segments
							: null), 0);
		} else
			toolkit.drawModels(models, camera,
					(pickResult != null ? pickResult.segments : null), 0);
		// Records the shared cache slot current when this NPC was drawn.
		cacheSlot = GeneralUtils.nextCacheSlot;
		models[1] = null;
		models[2] = null;
		models[3] = null;
		// Indexed by the argument, so i must lie within models.length.
		models[i] = null;
		return pickResult;
	}

	/**
	 * Writes value into one column of CircleTable.rows over the half-open row range between start
	 * and end, in either order. start 2, end 5 and start 5, end 2 both fill rows 2, 3 and 4; equal
	 * bounds fill nothing.
	 */
	static final void fillCollisionRow(int value, int end, int start, int guard, int column) {
		if (start <= end) {
			for (int row = start; end > row; row++)
				CircleTable.rows[row][column] = value;
		} else {
			for (int row = end; start > row; row++)
				CircleTable.rows[row][column] = value;
		}
		fillCollisionRowCalls++;
		if(guard < 59)
			detectMaxMemory(-45);
	}

	@Override
	final boolean isInteractive(int i) {
		// Any non-zero argument answers true without counting; only 0 is counted and answers
		// false.
		if(i != 0)
			return true;
		isInteractiveCalls++;
		return false;
	}

	@Override
	final void setFaceTarget(int x, int y, VisibilityFlags flags,
			int guard, int z, boolean bool, Canvas2D toolkit) {
		setFaceTargetCalls++;
		// When -guard / 54 is 0 (guard from -53 to 53), this modulo throws ArithmeticException
		// before the IllegalStateException below.
		guard = -59 % (-guard / 54);
		throw new IllegalStateException();
	}

	/**
	 * Builds every model slot for the current frame and returns false only when the body model
	 * cannot be built. In that case slots 1 to 3 are left as they were.
	 */
	private final boolean buildAnimatedModel(byte i, int flags, Canvas2D toolkit) {
		buildAnimatedModelCalls++;
		int baseFlags = flags;
		RenderAnimDefinitions animAttrs = getRenderAnimDefinitions((byte) 71);
		LocationDefinition point2D = (animationId != -1 && animationDelay == 0 ? (DefinitionHolder.locationDefinitions.loadEntry((animationId),
				31696)) : null);
		LocationDefinition mask = movementAnim != -1 && (!animationOverridesStance || point2D == null) ? (DefinitionHolder.locationDefinitions
				.loadEntry(movementAnim,31696))
				: null;
		int width = animAttrs.footprintWidth;
		int length = animAttrs.footprintLength;
		// A footprint or a possible roll or pitch means the body will be rotated and moved, so
		// flag bits 0x7 are requested.
		if (width != 0 || length != 0
				|| animAttrs.maxRoll != 0 || animAttrs.maxPitch != 0)
			flags |= 0x7;
		// The tint applies only while Timer.timer lies in the half-open window from tintStart up
		// to, but not including, tintEnd.
		boolean tinted = (tintAmount != 0
				&& tintStart
				<= Timer.timer && (Timer.timer
				< tintEnd));
		if (tinted)
			flags |= 0x80000;
		RenderModel model = (models[0]
				= definition.getAnimatedModel(DefinitionHolder.locationDefinitions,
						8192, point2D, animationNextFrame,
						toolkit, mask,
						effects,
						stanceNextFrame, animationFrameCycle, flags,
						stanceFrame, animationFrame,
						Vars.varProvider,
						RenderAnimTypes.renderAnimTypeList, modelVariant));
		if (model == null)
			return false;
		// The bound radius and bounds come from this freshly built body; getBoundRadius later
		// reads the cached radius.
		boundRadius = model.DA();
		updateBounds(model, 0);
		int yaw = orientation.getYaw(true);
		// With no footprint, a square of size << 9 units is sampled with steps of 0, so the tilt
		// snaps at once; in this branch the tilt is not applied to the model.
		if (width == 0 && length == 0)
			updateTilt(yaw, (byte) -61, (getSize((byte) -127) << 9), 0, 0,
					(getSize((byte) -124) << 9));
		else {
			updateTilt(yaw, (byte) -61, length,
					animAttrs.rollStep, animAttrs.pitchStep,
					width);
			if (tiltX != 0)
				models[0].AA(tiltX);
			if (tiltZ != 0)
				models[0].v(tiltZ);
			if (tiltHeight != 0)
				models[0].m(0, tiltHeight, 0);
		}
		if (tinted)
			model.ua(tintHue, tintSaturation,
					tintLightness, tintAmount & 0xff);
		if(i != 94)
			lastStatus = -36;
		// The primary spot anim goes to slot 1. With shade mode 3 and a footprint it follows the
		// body's tilt; otherwise only its own height and rotation request flags.
		if (~graphicId != 0 && ~graphicFrame != 0) {
			LocModelBuilder spotAnim = (SpotTypes.spotTypeList
					.getSpotAnim(graphicId, (i ^ 0xffffffa1)));
			boolean orientWithActor = (spotAnim.shadeMode == 3
					&& (width != 0 || length != 0));
			int graphicFlags = baseFlags;
			if (orientWithActor)
				graphicFlags |= 0x7;
			else {
				if (graphicRotation != 0)
					graphicFlags |= 0x5;
				if (graphicHeight != 0)
					graphicFlags |= 0x2;
			}
			RenderModel graphicModel = (models[1]
					= spotAnim.buildModelVariant(graphicNextFrame, graphicFrameCycle,
							graphicFlags, DefinitionHolder.locationDefinitions,
							(byte) -64, toolkit,
							graphicFrame));
			if (graphicModel != null) {
				if (graphicHeight != 0)
					graphicModel.m(0, -graphicHeight << 2, 0);
				if (graphicRotation != 0)
					graphicModel.I(graphicRotation * 2048);
				if (orientWithActor) {
					if (tiltX != 0)
						graphicModel.AA(tiltX);
					if (tiltZ != 0)
						graphicModel.v(tiltZ);
					if (tiltHeight != 0)
						graphicModel.m(0, tiltHeight, 0);
				}
			}
		} else
			models[1] = null;
		// The secondary spot anim goes to slot 3 under the same rules as the primary.
		if (secondaryGraphicId != -1 && secondaryGraphicFrame != -1) {
			LocModelBuilder spotAnim = (SpotTypes.spotTypeList
					.getSpotAnim(secondaryGraphicId, (i ^ 0xffffffa1)));
			boolean orientWithActor = (spotAnim.shadeMode == 3
					&& (width != 0 || length != 0));
			int secondaryFlags = baseFlags;
			if (orientWithActor)
				secondaryFlags |= 0x7;
			else {
				if (secondaryGraphicRotation != 0)
					secondaryFlags |= 0x5;
				if (secondaryGraphicHeight != 0)
					secondaryFlags |= 0x2;
			}
			RenderModel secondaryModel = (models[3]
					= spotAnim.buildModelSimple(secondaryGraphicFrame, toolkit,
							secondaryGraphicNextFrame, DefinitionHolder.locationDefinitions,
							secondaryGraphicFrameCycle, secondaryFlags, i - 22349));
			if (secondaryModel != null) {
				if (secondaryGraphicHeight != 0)
					secondaryModel.m(0, -secondaryGraphicHeight << 2, 0);
				if (secondaryGraphicRotation != 0)
					secondaryModel.I(2048 * secondaryGraphicRotation);
				if (orientWithActor) {
					if (tiltX != 0)
						secondaryModel.AA(tiltX);
					if (tiltZ != 0)
						secondaryModel.v(tiltZ);
					if (tiltHeight != 0)
						secondaryModel.m(0, tiltHeight, 0);
				}
			}
		} else
			models[3] = null;
		// Slot 2 is cleared on every build and refilled only while an attached object is active.
		models[2] = null;
		if (attachedObject != null) {
			// The attached object shows while startCycle <= timer < endCycle. From endCycle on,
			// the reference is dropped.
			if ((Timer.timer
					>= (attachedObject.endCycle)))
				attachedObject = null;
			else if ((attachedObject.startCycle <= Timer.timer)) {
				RenderModel attachedModel
						= attachedObject.getModel(7 | baseFlags,
								i ^ 0xffffffa1, toolkit);
				if (attachedModel != null) {
					// Placed relative to the NPC's own position, 5 units offset in height, then
					// turned to the NPC's yaw.
					attachedModel.m(attachedObject.x + -bound_extents_x,
							 5 + (attachedObject.y - renderHeight),
							attachedObject.z + -bound_extents_z);
					if (yaw != 0)
						attachedModel.I(yaw);
					models[2] = attachedModel;
				}
			}
		}
		return true;
	}

	@Override
	final int getRunAnimation(byte i) {
		getRunAnimationCalls++;
		// A transformed variant's run animation wins when it is not -1. Otherwise argument 100
		// gives the base definition's value and any other argument gives 10.
		if (definition.transforms != null) {
			NpcDefinition transformed = definition.getTransformed(Vars.varProvider, 0);
			if (transformed != null && ~transformed.runAnimation != 0)
				return transformed.runAnimation;
		}
		if(i == 100)
			return definition.runAnimation;
		return 10;
	}

	@Override
	final void resetInteraction(boolean bool) {
		resetInteractionCalls++;
		if(bool)
		lastStatus = -105;
		throw new IllegalStateException();
	}

	/**
	 * Replacing the definition also resets the light tracker, as a snap in setPosition does.
	 */
	final void setDefinition(int i, NpcDefinition npcDefinition) {
		definition = npcDefinition;
		if(i != 0)
			lastAnimValue = -124;
		setDefinitionCalls++;
		if (lightTracker != null)
			lightTracker.reset();
	}

	@Override
	final RegionBounds getHitSplat(Canvas2D toolkit, byte i) {
		getHitSplatCalls++;
		if(i >= -62)
			addWaypoint(-13, false, 25);
		return null;
	}

	public NPC() {
		// npcIndex starts at -1.
		npcIndex = -1;
	}

	/**
	 * Prints the class name to standard output before loading it; a missing class is rethrown as
	 * NoClassDefFoundError with the same message.
	 */
	static Class getClassByName(String string) {
		try {
			System.out.println(string);
			return Class.forName(string);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	boolean altState;

	/**
	 * Sets the size of the NPC in tiles, from its definition.
	 */
	final void setElevation(int check, int size) {
		this.size = size;
	}

	/**
	 * Tilts the NPC to the ground under its footprint (width across and length along its facing):
	 * the pitch follows the height difference between the back and the front edge and the roll the
	 * one between the left and the right edge, in 16384ths of a turn. Each turns towards its target
	 * by at most its step per call; a step of 0 turns at once. tiltHeight is how far the middle of
	 * the footprint lies from the ground under the NPC.
	 */
	final void updateTilt(int yaw, byte check, int length, int rollStep, int pitchStep, int width) {
		int sin = TrigTables.sine[yaw & 0x3fff];
		int cos = TrigTables.cosine[yaw & 0x3fff];
		// Half the length and half the width projected onto the world axes for this yaw. The >> 14
		// divides by 16384, the fixed-point scale of the trig-table products.
		int alongX = sin * (length / 2) >> 14;
		int alongZ = cos * (length / 2) >> 14;
		int acrossX = cos * (width / 2) >> 14;
		int acrossZ = -sin * (width / 2) >> 14;
		int front = GameWorld.get_height(bound_extents_z + alongZ, bound_extents_x + alongX, 4, height_level);
		int back = GameWorld.get_height(bound_extents_z - alongZ, bound_extents_x - alongX, 4, height_level);
		int right = GameWorld.get_height(bound_extents_z + acrossZ, bound_extents_x + acrossX, 4, height_level);
		int left = GameWorld.get_height(bound_extents_z - acrossZ, bound_extents_x - acrossX, 4, height_level);
		// atan2 gives radians; times 8192 / π turns that into 16384 units per turn. Front 64
		// higher than back over a length of 64 gives π/4, which is 2048.
		int targetPitch = length == 0 ? 0 : (int) (Math.atan2(front - back, length) * 8192.0 / Math.PI);
		int targetRoll = width == 0 ? 0 : (int) (Math.atan2(right - left, width) * 8192.0 / Math.PI);
		tiltX = turnTowards(tiltX, targetPitch, pitchStep);
		tiltZ = turnTowards(tiltZ, targetRoll, rollStep);
		// The mean of the four ground samples relative to the NPC's render height.
		tiltHeight = (front + back + right + left) / 4 - renderHeight;
	}

	/**
	 * Moves angle at most step toward target, with no wrap-around. Angle 0, target 300, step 100
	 * gives 100. A step of 0, or a gap within step, lands on target.
	 */
	private static final int turnTowards(int angle, int target, int step) {
		if (step == 0 || Math.abs(target - angle) <= step)
			return target;
		return target > angle ? angle + step : angle - step;
	}
}
