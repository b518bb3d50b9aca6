/*
 * Base for OpenGL textures. The constructor takes a name from glGenTextures and books the
 * texture's estimated byte size into the toolkit's textureMemory; subclasses then upload pixels
 * and call setLinearFiltering(0, true). Filter and mipmap changes rebind the texture, rewrite its
 * min and mag filters, and swap the old size estimate for the new one. releaseTexture, which
 * finalize also runs, deletes the name and zeroes textureId. The statics stage environment
 * transitions by snapshotting current lighting, fog and sky values.
 */
import jaggl.OpenGL;

abstract class GlTexture implements FramebufferAttachable {

	@Override
	public abstract void attachToFramebuffer(int i);

	/**
	 * The estimate is the bytes per pixel of internalFormat times the pixel count in
	 * sizeMultiplier, plus a third for a mip chain. For example, 16384 pixels at 4 bytes give
	 * 65536, or 87381 when mipmapped.
	 */
	private final int computeByteSize(int i) {
		sizeCallCount++;
		if (i != 4)
			computeByteSize(118);
		int length = canvas.getBytesPerPixel(internalFormat, 122) * sizeMultiplier;
		if (mipmapped)
			return length * 4 / 3;
		return length;
	}

	private boolean linearFiltering = false;

	private final void applyFilterParams(int i) {
		applyParamsCallCount++;
		canvas.bindTexture(false, this);
		// The min filter uses its mipmap variant whenever mipmapped is set, so toggling mipmaps
		// must reapply these parameters.
		if (linearFiltering) {
			OpenGL.glTexParameteri(target, 10241, !mipmapped ? 9729 : 9987);
			OpenGL.glTexParameteri(target, 10240, 9729);
		} else {
			OpenGL.glTexParameteri(target, 10241, mipmapped ? 9984 : 9728);
			OpenGL.glTexParameteri(target, 10240, 9728);
		}
		if (i != 17338)
			releaseTexture(-113);
	}

	private int sizeMultiplier;
	private boolean mipmapped;
	int target;
	int textureId;

	final int getTextureId(int i) {
		getIdCallCount++;
		if (i >= -92)
			linearFiltering = false;
		return textureId;
	}

	final boolean generateMipmaps(int i) {
		generateCallCount++;
		if (i != -10286)
			pendingAttachmentId = -86;
		if (canvas.supportsMipmapGeneration) {
			// The size is measured before mipmapped flips, so adjustMemoryUsage can swap the old
			// estimate for the larger one.
			int byte_count = computeByteSize(4);
			canvas.bindTexture(false, this);
			OpenGL.glGenerateMipmapEXT(target);
			mipmapped = true;
			applyFilterParams(i + 27624);
			adjustMemoryUsage(i + 10222, byte_count);
			return true;
		}
		return false;
	}

	final void setLinearFiltering(int i, boolean bool) {
		// This runs only when bool differs from the current setting. Because linearFiltering
		// starts false, a subclass constructor's call always applies the filters once.
		if (!bool == linearFiltering) {
			linearFiltering = bool;
			applyFilterParams(i ^ 0x43ba);
		}
		if (i != 0)
			label = null;
		setFilterCallCount++;
	}

	static int pendingAttachmentId = -1;

	@Override
	protected final void finalize() throws Throwable {
		releaseTexture(0);
		finalizeCallCount++;
		super.finalize();
	}

	final void setMipmapping(boolean enabled, boolean generateNow) {
		if (generateNow)
			generateMipmaps(-10286);
		// Requested generation runs first and may already have set mipmapped, which leaves nothing
		// for this branch to do.
		if (enabled != mipmapped) {
			int byte_count = computeByteSize(4);
			mipmapped = enabled;
			applyFilterParams(17338);
			adjustMemoryUsage(-28, byte_count);
		}
		setMipmapCallCount++;
	}

	int internalFormat;
	OpenGlToolkit canvas;

	GlTexture(OpenGlToolkit canvas, int target, int format, int sizeMult, boolean mipmaps) {
		mipmapped = mipmaps;
		this.canvas = canvas;
		sizeMultiplier = sizeMult;
		internalFormat = format;
		this.target = target;
		// glGenTextures writes into a shared static array, so the id is copied out at once.
		OpenGL.glGenTextures(1, OpenGLState.scratchIds, 0);
		textureId = OpenGLState.scratchIds[0];
		adjustMemoryUsage(-115, 0);
	}

	static int sizeCallCount;

	static final void syncRenderState(NativeLibraryLoader gl_library, int viewIndex, boolean bool) {
		if (bool)
			syncRenderState(null, -80, false);
		syncCallCount++;
		if (TransitionFlags.skipNext) {
			viewIndex = 0;
			TransitionFlags.skipNext = false;
		}
		// Only a different environment starts a transition. viewIndex becomes both its length and
		// its remaining time, and a zero length calls tweenView(0) instead of capturing start
		// values.
		if (EnvironmentSwitch.targetEnvironment == null
				|| !EnvironmentSwitch.targetEnvironment.matches(gl_library, -101)) {
			EnvironmentSwitch.targetEnvironment = gl_library;
			BackgroundStreamReader.lastTransitionTick = TileChecker.getTime(-117);
			BoneSet.transitionLength = viewIndex;
			EnvironmentNode.transitionTimeLeft = viewIndex;
			if (EnvironmentNode.transitionTimeLeft != 0) {
				SunPosition.startSunDirectionY = DefinitionManager.currentSunDirectionY;
				FilterMode.startFogColour = ColourOverlay.currentFogColour;
				SkyBoxVariant.startAmbientIntensity = PacketCache.ambient;
				GamePreferences.startFogDepth = QueuedSound.currentFogDepth;
				ArchiveHolder.startSunDirectionX = CameraX.currentSunDirectionX;
				SunTracker.startSunDirectionZ = SceneUpdater.currentSunDirectionZ;
				CameraZoom.startSunIntensity = CameraY.currentSunIntensity;
				ShadowSource.startShadowIntensity = ShadowNode.currentShadowIntensity;
				ClientCursor.startSkyBox = SkyBoxHolder.currentSkyBox;
				CacheSpriteLoader.spareCounter1911 = NPC.lastStatus;
			} else {
				WorldStateHelper.tweenView(0);
			}
		}
	}

	static int syncCallCount;

	static SignLink signLink;

	static String label = "";

	final void releaseTexture(int i) {
		// Zeroing textureId after deletion makes later calls, including the one from finalize,
		// skip the delete.
		if (textureId > i) {
			canvas.deleteTexture(textureId, computeByteSize(4), i ^ 0xffffbd5f);
			textureId = 0;
		}
		releaseCallCount++;
	}

	public static void clearStatics(byte i) {
		signLink = null;
		if (i != 7)
			syncRenderState(null, 92, false);
		label = null;
		particleList = null;
	}

	/**
	 * For example, enabling mipmaps on a 65536-byte texture subtracts 65536 and adds 87381. A
	 * threshold above -21 only subtracts.
	 */
	private final void adjustMemoryUsage(int threshold, int bytes) {
		canvas.textureMemory -= bytes;
		if (threshold <= -21) {
			memoryCallCount++;
			canvas.textureMemory += computeByteSize(4);
		}
	}

	static int memoryCallCount;
	static int setFilterCallCount;
	static int setMipmapCallCount;
	static int finalizeCallCount;
	static int releaseCallCount;
	static int getIdCallCount;
	static int applyParamsCallCount;

	static ParticleList particleList = new ParticleList();
	static int generateCallCount;
	/**
	 * The camera's yaw, in 16384ths of a turn.
	 */
	static int unusedCount;

	/**
	 * Forgets the view the render state was last synced to, so the next sync takes its view anew.
	 */
	static final void resetBindings(boolean check, int mode) {
		EnvironmentSwitch.targetEnvironment = null;
	}
}
