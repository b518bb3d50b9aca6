/*
 * Texture effect that records two state blocks on texture unit 1 when the toolkit supports texture
 * generation. Slot 0 turns on generation of three texture coordinates; slot 1 turns it off and
 * loads an identity texture matrix. render replays slot 0, binds the context's texture 0 on unit 1
 * and loads a transform built from the view matrix. release replays slot 1 and unbinds.
 * overlayActive records which path render took, so release undoes the matching one.
 */
import jaggl.OpenGL;

final class ReflectionMapEffect extends BitOps {
	private StateBuffer stateBuffer;
	private boolean overlayActive = false;
	static int tickCalls;
	static int tickOffset;
	static int renderCalls;
	static int resetCalls;
	static int texGenCalls;
	static IncomingPacket SPAWN_OBJECT_PACKET;
	static int bindCalls;
	static int releaseCalls;
	static int updateCalls;
	static boolean resetPending;
	static {
		SPAWN_OBJECT_PACKET = new IncomingPacket(91, 4);
		resetPending = false;
	}

	/**
	 * Only -15843 clears the packet, so the call with -86 from clearCachedEntries leaves it in
	 * place.
	 */
	public static void clearSpawnPacket(int i) {
		if (i == -15843)
			SPAWN_OBJECT_PACKET = null;
	}

	@Override
	final void tickEffect(boolean hasTicked, boolean exhausted) {
		if (!hasTicked)
			tickOffset = -125;
		tickCalls++;
		context.setTexEnvCombine(false, 7681, 8448);
	}

	@Override
	final void applyTexGen(int unused, int flags, byte plane) {
		if (plane == 70)
			texGenCalls++;
	}

	@Override
	final void bindTexture(int unit, int strength, GlTexture texture) {
		bindCalls++;
		// Units other than 256 are only counted.
		if (unit == 256) {
			context.setBoundTexture(false, texture);
			context.setTextureCombine(strength, 34166);
		}
	}

	@Override
	final boolean reset(int i) {
		if (i != -1)
			resetPending = false;
		resetCalls++;
		return true;
	}

	@Override
	final void render(boolean flag, int i) {
		renderCalls++;
		GlTextureCube flameTex = context.getTexture(0);
		// Without a state buffer (texture generation unsupported), without texture 0, or with flag
		// false, only the blend function is set and overlayActive is not set.
		if (stateBuffer == null || flameTex == null || !flag) {
			context.setBlendFunc(770, 0, false, 34168);
		} else {
			stateBuffer.setSlot((byte) 119, '\0');
			context.selectUnit(1, (byte) 108);
			context.setBoundTexture(false, flameTex);
			OpenGL.glMatrixMode(5890);
			// Writes the view matrix transposed into a fresh 16-float array and loads it as the
			// texture matrix, then rotates it 180 degrees about X.
			OpenGL.glLoadMatrixf(context.viewMatrix.writeTransposed(new float[16], 0), 0);
			OpenGL.glRotatef(-180F, 1.0F, 0.0F, 0.0F);
			OpenGL.glMatrixMode(5888);
			context.selectUnit(0, (byte) 108);
			overlayActive = true;
		}
		if (i > -19)
			resetPending = false;
	}

	static final void clearCachedEntries(int i, int j) {
		updateCalls++;
		// Evicts the id from two external caches, each under its own lock.
		synchronized (NodeCacheOwner.cache) {
			NodeCacheOwner.cache.evictExpired(i, (byte) 120);
		}
		synchronized (CacheOwner.cache) {
			CacheOwner.cache.evictExpired(i, (byte) 116);
		}
		if (j != 770)
			ReflectionMapEffect.clearSpawnPacket(-86);
	}

	@Override
	final void release(int i) {
		releaseCalls++;
		if (overlayActive) {
			stateBuffer.setSlot((byte) 121, '\001');
			context.selectUnit(1, (byte) 108);
			context.setBoundTexture(false, null);
			context.selectUnit(0, (byte) 108);
		} else {
			context.setBlendFunc(770, 0, false, 5890);
		}
		context.setTexEnvCombine(false, 8448, 8448);
		overlayActive = false;
		if (i != 31130)
			SPAWN_OBJECT_PACKET = null;
	}

	ReflectionMapEffect(OpenGlToolkit context) {
		super(context);
		// Each slot is recorded between allocate and release, with unit 0 selected again before
		// each release.
		if (context.texGenSupported) {
			stateBuffer = new StateBuffer(context, 2);
			stateBuffer.allocate(0, -14434);
			context.selectUnit(1, (byte) 108);
			context.setTexEnvCombine(false, 7681, 34165);
			context.setTexEnvArg(2, (byte) 80, 770, 34168);
			context.setBlendFunc(770, 0, false, 34167);
			OpenGL.glTexGeni(8192, 9472, 34066);
			OpenGL.glTexGeni(8193, 9472, 34066);
			OpenGL.glTexGeni(8194, 9472, 34066);
			OpenGL.glEnable(3168);
			OpenGL.glEnable(3169);
			OpenGL.glEnable(3170);
			context.selectUnit(0, (byte) 108);
			stateBuffer.release(6493);
			stateBuffer.allocate(1, -14434);
			context.selectUnit(1, (byte) 108);
			context.setTexEnvCombine(false, 8448, 8448);
			context.setTexEnvArg(2, (byte) 65, 770, 34166);
			context.setBlendFunc(770, 0, false, 5890);
			OpenGL.glDisable(3168);
			OpenGL.glDisable(3169);
			OpenGL.glDisable(3170);
			OpenGL.glMatrixMode(5890);
			OpenGL.glLoadIdentity();
			OpenGL.glMatrixMode(5888);
			context.selectUnit(0, (byte) 108);
			stateBuffer.release(6493);
		}
	}
}
