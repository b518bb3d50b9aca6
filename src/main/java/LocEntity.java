/**
 * A placed loc; model building and animation go through animator, and bounds are created on the
 * first successful buildModel and updated in place afterwards.
 */
final class LocEntity extends SceneEntity implements LocObject {
	static int isMiddleLayerCount;
	static int hasOverlayCount;
	static int tickCount;
	static int buildCount;
	static int updateStateCount;
	static int heightCount;
	static int frameCount;
	static int rejectRenderCount;
	static int eventCount;
	static int idleCheckCount;
	static int widthCount;
	static int readyCount;
	static int sequenceCount;
	static int rejectUpdateCount;
	static int pendingCount;
	static int cachedModelCount;
	static int preferencesCount;
	static int renderCount;
	static int settingsCount;
	static int depthCount;
	private boolean useEffect;
	private RegionBounds bounds;
	NpcAnimator animator;
	@Override
	public final void updateLocState(byte key, Canvas2D canvas) {
		if (key < 5) {
			animator = null;
		}
		animator.refreshModel(true, canvas);
		updateStateCount++;
	}
	@Override
	final RegionBounds getModelMetadata(Canvas2D canvas, byte key) {
		if (key > -62) {
			tickLoc(125);
		}
		cachedModelCount++;
		// Null until buildModel has produced a model once.
		return bounds;
	}
	@Override
	final int getRotation(int key) {
		frameCount++;
		if (key != -1) {
			hasOverlay(-52);
		}
		return animator.getMaxHeight((byte) -126);
	}

	LocEntity(Canvas2D canvas, LocType locType, int plane, int rotation, int x, int y, int z, boolean bool, int width, int height, int sizeX, int sizeZ, int shape, int type, int seed) {
		super(plane, x, y, z, width, height, sizeX, sizeZ, locType.solidFlag == 1, ModelUtils.computeFlags(type, -48, shape));
		animator = new NpcAnimator(canvas, locType, shape, type, height_level, rotation, x, z, bool, seed);
		// The sub-model path in buildModel runs only for types with animFlag set when bool is
		// false.
		useEffect = locType.animFlag != 0 && !bool;
	}
	@Override
	final boolean hasOverlay(int key) {
		if (key != 0) {
			handleEvent(31, -97, null, 45);
		}
		hasOverlayCount++;
		return false;
	}
	@Override
	final void rejectRender(boolean force) {
		rejectRenderCount++;
		if (force) {
			buildModel(93, null);
		}
		throw new IllegalStateException();
	}
	@Override
	public final void tickLoc(int key) {
		do {
			if (key < -4) {
				tickCount++;
			}
		} while (false);
	}
	@Override
	public final int getLocWidth(int key) {
		widthCount++;
		if (key != 15654) {
			animator = null;
		}
		return animator.shapeOffset;
	}
	@Override
	public final int getLocHeight(int key) {
		heightCount++;
		if (key != 12352) {
			return 50;
		}
		return animator.locShape;
	}
	@Override
	public final void setLocSequence(byte key, Canvas2D canvas) {
		animator.releaseModel(canvas, key + 28282);
		if (key != 111) {
			useEffect = true;
		}
		sequenceCount++;
	}
	@Override
	final void render(boolean keepModel, Canvas2D canvas) {
		do {
			renderCount++;
			RenderModel renderModel = animator.buildModel(true, canvas, bound_extents_x, keepModel, bound_extents_z, 262144, true);
			if (renderModel == null) {
				break;
			}
			Camera camera = canvas.getCamera();
			camera.GA(bound_extents_x, baseHeight, bound_extents_z);
			animator.renderModel(tileX2, camera, canvas, tileZ1, 0, tileZ2, tileX1, false, renderModel);
		} while (false);
	}
	@Override
	public final RenderModel getLocFrameModel(int key, int key2, Canvas2D canvas) {
		pendingCount++;
		if (key != -585) {
			bounds = null;
		}
		return animator.buildModel(true, canvas, 0, false, 0, key2, false);
	}
	/**
	 * Only non-null entries from level onward whose linked_id equals parentId are updated.
	 */
	static final void refreshInterfaceChildren(int level, int sourceIdx, boolean force, int parentId, RtInterface[] interfaces, int flags) {
		settingsCount++;
		for (int index = level; index < interfaces.length; index++) {
			RtInterface iface = interfaces[index];
			if (iface != null && parentId == iface.linked_id) {
				DebugConsole.debugInterface(91, force, sourceIdx, iface, flags);
				InterfaceUpdater.updateInterface((byte) -109, sourceIdx, iface, flags);
				// Each is clamped to [0, max]; the upper cap comes first, so a negative max ends
				// at 0. scroll_x_max 300 and index_base 100 cap flags_extra at 200.
				if (iface.flags_extra > -iface.index_base + iface.scroll_x_max) {
					iface.flags_extra = iface.scroll_x_max + -iface.index_base;
				}
				if (iface.flags_extra < 0) {
					iface.flags_extra = 0;
				}
				if (iface.scroll_y_max + -iface.margin_x < iface.draw_order) {
					iface.draw_order = -iface.margin_x + iface.scroll_y_max;
				}
				if (iface.draw_order < 0) {
					iface.draw_order = 0;
				}
				if (iface.type == 0) {
					DelegatingCanvas.refreshInterface(iface, force, (byte) 85);
				}
			}
		}
	}
	/**
	 * Runs once until MapPlaneData.initialized is cleared; the camera changes also need key 14715.
	 */
	static final void applyPreferences(int key) {
		preferencesCount++;
		do {
			if (!MapPlaneData.initialized) {
				LocModelBuilder.modelsDirty = true;
				MapPlaneData.initialized = true;
				if (key == 14715) {
					do {
						if (GameSettings.preferences.fixedCamera) {
							// The cast applies before the add; the mask rounds down to a multiple
							// of 128, so 300 becomes 235, then 128.
							CameraState.cameraAngle = -65 + (int) CameraState.cameraAngle & ~0x7f;
							break;
						}
						// Moves zoom halfway toward -24 with truncating division: 100 becomes 38.
						SettingsHolder.cameraZoom += (-SettingsHolder.cameraZoom + -24) / 2;
					} while (false);
					break;
				}
			}
		} while (false);
	}
	@Override
	final void rejectUpdate(int flags, int key, VisibilityFlags other, int divisor, int cost, boolean force, Canvas2D canvas) {
		rejectUpdateCount++;
		int unused = -72 % (-divisor / 54);
		throw new IllegalStateException();
	}
	@Override
	final boolean handleEvent(int eventId, int key, Canvas2D canvas, int extra) {
		if (key != -8003) {
			isLocReady(-62);
		}
		eventCount++;
		// A null model counts as no hit.
		RenderModel renderModel = animator.buildModel(true, canvas, bound_extents_x, false, bound_extents_z, 131072, false);
		if (renderModel == null) {
			return false;
		}
		Camera camera = canvas.getCamera();
		camera.GA(bound_extents_x, baseHeight, bound_extents_z);
		return renderModel.hitTest(eventId, extra, camera, false);
	}
	@Override
	final SubModelSet buildModel(int key, Canvas2D canvas) {
		buildCount++;
		RenderModel renderModel = animator.buildModel(true, canvas, bound_extents_x, false, bound_extents_z, 2048, true);
		if (renderModel == null) {
			return null;
		}
		Camera camera = canvas.getCamera();
		camera.GA(bound_extents_x, baseHeight, bound_extents_z);
		SubModelSet subModel = null;
		// The sub-model, when made, is the draw target and the return value; otherwise null is
		// returned.
		if (useEffect) {
			subModel = ModelBuilder.createSubModel(1, false);
		}
		animator.renderModel(tileX2, camera, canvas, tileZ1, key, tileZ2, tileX1, true, renderModel);
		if (animator.effect != null) {
			BoneSet boneSet = animator.effect.getBuffer();
			canvas.drawModel(renderModel, boneSet, camera, subModel == null ? null : subModel.subModels[0], 0);
		} else {
			renderModel.draw(camera, subModel != null ? subModel.subModels[0] : null, 0);
		}
		// Reusing the object keeps getModelMetadata returning the same instance.
		if (bounds != null) {
			RenderModelBounds.updateBounds(bound_extents_z, false, baseHeight, bound_extents_x, bounds, renderModel);
		} else {
			bounds = VisibilityFlags.createBounds(bound_extents_x, baseHeight, renderModel, bound_extents_z, -112);
		}
		return subModel;
	}
	@Override
	public final boolean isLocReady(int key) {
		readyCount++;
		if (key != 29008) {
			useEffect = false;
		}
		return animator.isAnimationEnabled((byte) -43);
	}
	/**
	 * True when key is not 1 or audio is active; only otherwise does the cache node decide.
	 */
	static final boolean isNetworkIdle(byte key) {
		do {
			if (key != 1) {
				break;
			}
			idleCheckCount++;
			if (IndexBuffer.audioState != 0) {
				break;
			}
			return CacheNodeHolder.cacheNode.isReady(key - 2086);
		} while (false);
		return true;
	}
	@Override
	public final int getLocDepth(int key) {
		do {
			depthCount++;
			if (key != -18971) {
				break;
			}
			return animator.typeId;
		} while (false);
		return 122;
	}
	/**
	 * True when flag is set or the layer is 3 or 4.
	 */
	static final boolean isMiddleLayer(int layer, boolean flag) {
		isMiddleLayerCount++;
		if (flag) {
			return true;
		}
		if (layer != 3 && layer != 4) {
			return false;
		}
		return true;
	}
}
