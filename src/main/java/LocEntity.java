/**
 * Represents a placed location object in the scene and hands model building, drawing and hit
 * testing to its NpcAnimator, always positioning the camera at the entity's x, y, z first.
 * buildModel is the main draw path: it renders the model, draws it into a pooled pick box for
 * interactive types, and creates or updates the bounds that getHitSplat later returns.
 * renderOverlay draws without bounds, and renderModels runs an intersection test against the same
 * model. resetInteraction and setFaceTarget always throw IllegalStateException. The static helpers
 * clamp interface scroll values, apply camera preferences once, check the audio player and test
 * layer numbers.
 */
final class LocEntity extends SceneEntity implements Interface22 {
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
	/**
	 * Null until buildModel first gets a non-null model, so getHitSplat returns null for an entity
	 * that has never been drawn.
	 */
	private RegionBounds bounds;
	NpcAnimator animator;
	@Override
	public final void addShadow(byte key, Canvas2D canvas) {
		if (key < 5) {
			animator = null;
		}
		animator.refreshModel(true, canvas);
		updateStateCount++;
	}
	@Override
	final RegionBounds getHitSplat(Canvas2D canvas, byte key) {
		if (key > -62) {
			unload(125);
		}
		cachedModelCount++;
		return bounds;
	}
	@Override
	final int getBoundRadius(int key) {
		frameCount++;
		if (key != -1) {
			isInteractive(-52);
		}
		return animator.getMaxHeight((byte) -126);
	}

	LocEntity(Canvas2D canvas, LocType locType, int plane, int rotation, int x, int y, int z, boolean bool, int width, int height, int sizeX, int sizeZ, int shape, int type, int seed) {
		super(plane, x, y, z, width, height, sizeX, sizeZ, locType.clipType == 1, ModelUtils.computeFlags(type, -48, shape));
		animator = new NpcAnimator(canvas, locType, shape, type, plane, rotation, x, z, bool, seed);
		// The pick box path in buildModel runs only for interactive types when bool (under
		// water) is false.
		useEffect = locType.interactType != 0 && !bool;
	}
	@Override
	final boolean isInteractive(int key) {
		if (key != 0) {
			renderModels(31, -97, null, 45);
		}
		hasOverlayCount++;
		return false;
	}
	@Override
	final void resetInteraction(boolean force) {
		rejectRenderCount++;
		if (force) {
			buildModel(93, null);
		}
		throw new IllegalStateException();
	}
	@Override
	public final void unload(int key) {
		do {
			if (key < -4) {
				tickCount++;
			}
		} while (false);
	}
	@Override
	public final int getRotation(int key) {
		widthCount++;
		if (key != 15654) {
			animator = null;
		}
		return animator.shapeOffset;
	}
	@Override
	public final int getShape(int key) {
		heightCount++;
		if (key != 12352) {
			return 50;
		}
		return animator.locShape;
	}
	@Override
	public final void removeShadow(byte key, Canvas2D canvas) {
		animator.releaseModel(canvas, key + 28282);
		if (key != 111) {
			useEffect = true;
		}
		sequenceCount++;
	}
	@Override
	final void renderOverlay(boolean keepModel, Canvas2D canvas) {
		do {
			renderCount++;
			// A null model means there is nothing to draw, and the break leaves the
			// do/while(false) before the camera is touched.
			RenderModel renderModel = animator.buildModel(true, canvas, x, keepModel, z, 262144, true);
			if (renderModel == null) {
				break;
			}
			Camera camera = canvas.getCamera();
			// The camera must be placed at the entity position before renderModel so the model is
			// drawn where the entity stands.
			camera.GA(x, y, z);
			animator.renderModel(maxX, camera, canvas, minZ, 0, maxZ, minX, false, renderModel);
		} while (false);
	}
	@Override
	public final RenderModel getModel(int key, int key2, Canvas2D canvas) {
		pendingCount++;
		if (key != -585) {
			bounds = null;
		}
		return animator.buildModel(true, canvas, 0, false, 0, key2, false);
	}
	/**
	 * Refreshes every non-null interface from index level to the end whose linked_id equals
	 * parentId, then clamps its two scroll values. A value above its maximum is cut to that
	 * maximum first and only then raised to 0, so a negative maximum leaves the value at 0.
	 */
	static final void refreshInterfaceChildren(int level, int sourceIdx, boolean force, int parentId, RtInterface[] interfaces, int flags) {
		settingsCount++;
		for (int index = level; index < interfaces.length; index++) {
			RtInterface iface = interfaces[index];
			if (iface != null && parentId == iface.linked_id) {
				DebugConsole.debugInterface(91, force, sourceIdx, iface, flags);
				InterfaceUpdater.updateInterface((byte) -109, sourceIdx, iface, flags);
				// Example: scroll_x_max 100, index_base 40 and flags_extra 75 give a limit of 60,
				// so flags_extra becomes 60.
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
				// Only type 0 interfaces are passed on to DelegatingCanvas.refreshInterface.
				if (iface.type == 0) {
					DelegatingCanvas.refreshInterface(iface, force, (byte) 85);
				}
			}
		}
	}
	/**
	 * Runs once until FileOnDisk.zoomApplied is cleared; the camera changes also need key 14715.
	 */
	static final void applyPreferences(int key) {
		preferencesCount++;
		do {
			if (!FileOnDisk.zoomApplied) {
				LocModelBuilder.ready = true;
				FileOnDisk.zoomApplied = true;
				if (key == 14715) {
					do {
						if (GameSettings.preferences.fixedZoom) {
							// Addition binds tighter than &, so 65 is subtracted and the result is
							// then rounded down to a multiple of 128; for example, a pitch of 300
							// gives 235, which becomes 128.
							CameraPitchState.cameraPitch = -65 + (int) CameraPitchState.cameraPitch & ~0x7f;
							break;
						}
						// Moves the zoom halfway toward -24 using truncating integer division; for
						// example, zoom 100 adds -124 / 2 = -62 and becomes 38.
						SettingsHolder.cameraZoom += (-SettingsHolder.cameraZoom + -24) / 2;
					} while (false);
					break;
				}
			}
		} while (false);
	}
	@Override
	final void setFaceTarget(int flags, int key, VisibilityFlags other, int divisor, int cost, boolean force, Canvas2D canvas) {
		rejectUpdateCount++;
		// Integer division throws ArithmeticException when -divisor / 54 is 0, which is any
		// divisor from -53 to 53; otherwise the IllegalStateException below is thrown.
		int unused = -72 % (-divisor / 54);
		throw new IllegalStateException();
	}
	@Override
	final boolean renderModels(int eventId, int key, Canvas2D canvas, int extra) {
		if (key != -8003) {
			hasShadow(-62);
		}
		eventCount++;
		// Builds the model with flags 131072 and tests it against eventId and extra; with no model
		// the test reports false.
		RenderModel renderModel = animator.buildModel(true, canvas, x, false, z, 131072, false);
		if (renderModel == null) {
			return false;
		}
		Camera camera = canvas.getCamera();
		camera.GA(x, y, z);
		return renderModel.intersects(eventId, extra, camera, false);
	}
	@Override
	final VisibilityNode buildModel(int key, Canvas2D canvas) {
		buildCount++;
		RenderModel renderModel = animator.buildModel(true, canvas, x, false, z, 2048, true);
		if (renderModel == null) {
			return null;
		}
		Camera camera = canvas.getCamera();
		camera.GA(x, y, z);
		VisibilityNode subModel = null;
		// The pick box, when taken, is the draw target and the return value; otherwise null is
		// returned.
		if (useEffect) {
			subModel = PickResultPool.obtain(1, false);
		}
		animator.renderModel(maxX, camera, canvas, minZ, key, maxZ, minX, true, renderModel);
		// When the animator has an effect, its bone buffer goes through canvas.drawTextured;
		// otherwise the model renders itself. Both paths target the same optional pick segment.
		if (animator.effect != null) {
			BoneSet boneSet = animator.effect.getBuffer();
			canvas.drawTextured(renderModel, boneSet, camera, subModel == null ? null : subModel.segments[0], 0);
		} else {
			renderModel.render(camera, subModel != null ? subModel.segments[0] : null, 0);
		}
		// Reusing the object keeps getHitSplat returning the same instance.
		if (bounds != null) {
			VisibilityFlags.updateBounds(z, false, y, x, bounds, renderModel);
		} else {
			bounds = VisibilityFlags.createBounds(x, y, renderModel, z, -112);
		}
		return subModel;
	}
	@Override
	public final boolean hasShadow(int key) {
		readyCount++;
		if (key != 29008) {
			useEffect = false;
		}
		return animator.isAnimationEnabled((byte) -43);
	}
	/**
	 * Returns true except when key is 1 and IndexBuffer.audioState is 0; in that case the result
	 * is whatever audioPlayer.isPlaying() reports.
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
			return SizeTables.audioPlayer.isPlaying();
		} while (false);
		return true;
	}
	@Override
	public final int getTypeId(int key) {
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
	 * True when flag is set or layer is 3 or 4.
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
