/**
 * Holds the emitters and effectors of one attached effect and keeps them matched to arrays of bone
 * segments and bone groups. Instances cycle through a ring in SystemPool.systems: acquire takes
 * from PoolHead.reserveCount and release puts back at PoolTail.systemTail, both wrapped by a mask
 * chosen by detail level. acquire, or the constructor, calls init, which adds the system to
 * AlphaFormats.activeSystems and arms a pre-warm. refresh rebuilds the emitter and effector lists,
 * and tick steps every emitter until 750 time units after startTime, when it releases the system
 * and returns false.
 */
final class ParticleSystem extends EffectNode {
	BoneSet boneSet;
	/**
	 * 8192 slots; buildGrid adds only the entries that still have an emitter to the render list.
	 */
	Particle[] particles;
	private int activeEffectCount;
	/**
	 * Scratch flags shared by all instances, one per position in the BoneGroup array and capped at
	 * 8; emitterUsed plays the same role for up to 32 bone segments.
	 */
	private static boolean[] effectUsed = new boolean[8];
	private NodeList emitterList;
	private static boolean[] emitterUsed = new boolean[32];
	/**
	 * When set, the next tick first runs each emitter phase times with delta 1.
	 */
	private boolean pendingInit;
	private int emitterCount;
	int particleCount;
	private long currentTime;
	LayerList effectList;
	boolean released;
	int pitch;
	boolean looping;
	private boolean frozen;
	private long startTime;
	int yaw;
	int originX;
	int originZ;
	int originY;

	final BoneSet buildGrid() {
		boneSet.renderList.clear((byte) 0);
		for (int i = 0; i < particles.length; i++) {
			if (particles[i] != null && particles[i].emitter != null) {
				boneSet.renderList.addLast(particles[i], (byte) 0);
			}
		}
		return boneSet;
	}

	final static ParticleSystem acquire(int time, boolean looping) {
		// reuse a pooled system when one is available
		if (PoolTail.systemTail != PoolHead.reserveCount) {
			ParticleSystem effect = SystemPool.systems[PoolHead.reserveCount];
			PoolHead.reserveCount = (PoolHead.reserveCount + 1) & PoolMasks.masks[DetailSettings.level];
			effect.init(time, looping);
			return effect;
		} else {
			return new ParticleSystem(time, looping);
		}
	}

	final void setOrigin(int originX, int originY, int originZ, int pitch, int yaw) {
		this.originX = originX;
		this.originY = originY;
		this.originZ = originZ;
		this.pitch = pitch;
		this.yaw = yaw;
	}

	final void release() {
		released = true;
		for (ParticleEffector effectNode = (ParticleEffector) effectList
				.first((byte) -25); effectNode != null; effectNode = (ParticleEffector) effectList
						.next(0)) {
			// Scope-1 effectors that are cached are evicted and pendingCount is lowered, balancing
			// the increment made when syncEffects cached them.
			if (effectNode.type.scope == 1 && effectNode.isCached(-26210)) {
				effectNode.evict((byte) -119);
				ModeHolder.pendingCount--;
			}
		}
		for (int i = 0; i < particles.length; i++) {
			if (particles[i] != null) {
				particles[i].recycle();
				particles[i] = null;
			}
		}
		particleCount = 0;
		emitterList = new NodeList();
		emitterCount = 0;
		effectList = new LayerList();
		activeEffectCount = 0;
		detach(-30545);
		// return this system to the reuse pool
		SystemPool.systems[PoolTail.systemTail] = this;
		PoolTail.systemTail = (PoolTail.systemTail + 1) & PoolMasks.masks[DetailSettings.level];
	}

	final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	final void refresh(Canvas2D canvas, long startTime, BoneSegment[] bs, BoneGroup[] as, boolean stopped) {
		// A released system ignores refresh until init runs again through acquire.
		if (!released) {
			syncEmitters(canvas, bs, stopped);
			syncEffects(as, stopped);
			this.startTime = startTime;
		}
	}

	private final void syncEffects(BoneGroup[] as, boolean force) {
		for (int i = 0; i < 8; i++) {
			ParticleSystem.effectUsed[i] = false;
		}
		l1: for (ParticleEffector effectNode = (ParticleEffector) effectList
				.first((byte) -25); effectNode != null; effectNode = (ParticleEffector) effectList
						.next(0)) {
			if (as != null) {
				for (int i = 0; i < as.length; i++) {
					// An effector matches a group either directly or through its baseGroup; a
					// matched one is kept and refreshed, and its slot is marked so no duplicate is
					// created.
					if (effectNode.definition == as[i] || effectNode.definition == as[i].baseGroup) {
						ParticleSystem.effectUsed[i] = true;
						effectNode.refresh(122);
						continue l1;
					}
				}
			}
			// With force set, unmatched effectors are kept instead of removed.
			if (!force) {
				effectNode.unlink(1);
				activeEffectCount--;
				if (effectNode.isCached(-26210)) {
					effectNode.evict((byte) -119);
					ModeHolder.pendingCount--;
				}
			}
		}
		if (as != null) {
			// Stops at index 8 because effectUsed has 8 slots, and once 8 effectors are active.
			for (int i = 0; (i < as.length) && (i != 8 && activeEffectCount != 8); i++) {
				if (!ParticleSystem.effectUsed[i]) {
					ParticleEffector effectNode = null;
					// Scope-1 effectors are also entered into the shared cache under the group's
					// cacheKey, but only while fewer than 32 are pending.
					if (as[i].getEffectorType(-91).scope == 1 && ModeHolder.pendingCount < 32) {
						effectNode = new ParticleEffector(as[i], this);
						ParticleStore.effectorCache.insertNode(effectNode, false, as[i].cacheKey);
						ModeHolder.pendingCount++;
					}
					if (effectNode == null) {
						effectNode = new ParticleEffector(as[i], this);
					}
					effectList.addLast(effectNode, (byte) 122);
					activeEffectCount++;
					ParticleSystem.effectUsed[i] = true;
				}
			}
		}
	}

	public static void clearStatics() {
		ParticleSystem.emitterUsed = null;
		ParticleSystem.effectUsed = null;
	}

	final void processEmitters(Canvas2D canvas) {
		// Clears the render list, then each emitter renders its particles; flag -37 keeps the
		// static caches.
		boneSet.renderList.clear((byte) 0);
		for (ParticleEmitter emitter = (ParticleEmitter) emitterList.getHead((byte) 95); emitter != null; emitter = (ParticleEmitter) emitterList
				.getNext(-18176)) {
			emitter.updateParticles(this.currentTime, (byte) -37, canvas);
		}
	}

	private final void unfreeze() {
		frozen = false;
	}

	private final void init(int startTime, boolean looping) {
		// Re-added to the active list on every acquire, because release detaches it.
		AlphaFormats.activeSystems.addLast(this, 0);
		released = false;
		this.startTime = startTime;
		currentTime = startTime;
		this.pendingInit = true;
		this.looping = looping;
	}

	private final void syncEmitters(Canvas2D canvas, BoneSegment[] bones, boolean force) {
		for (int i = 0; i < 32; i++) {
			ParticleSystem.emitterUsed[i] = false;
		}
		l1: for (ParticleEmitter emitter = (ParticleEmitter) emitterList.getHead((byte) -60); emitter != null; emitter = (ParticleEmitter) emitterList
				.getNext(-18176)) {
			if (bones != null) {
				for (int i = 0; i < bones.length; i++) {
					// Same matching as for effectors, using baseSegment; a matched emitter has its
					// geometry refreshed and is un-stopped.
					if (emitter.bone == bones[i] || emitter.bone == bones[i].baseSegment) {
						ParticleSystem.emitterUsed[i] = true;
						emitter.updateNormals(-1);
						emitter.stopped = false;
						continue l1;
					}
				}
			}
			if (!force) {
				// An unmatched emitter with live particles is only stopped, so those particles can
				// finish before it is detached on a later pass.
				if (emitter.activeParticleCount == 0) {
					emitter.detach(-30545);
					emitterCount--;
				} else {
					emitter.stopped = true;
				}
			}
		}
		if (bones != null) {
			for (int i = 0; (i < bones.length) && (i != 32 && emitterCount != 32); i++) {
				if (!ParticleSystem.emitterUsed[i]) {
					// New emitters take the system's startTime as the base of their time window.
					ParticleEmitter particleEmitter = new ParticleEmitter(canvas, bones[i], this, this.startTime);
					emitterList.addLast(particleEmitter, 0);
					emitterCount++;
					ParticleSystem.emitterUsed[i] = true;
				}
			}
		}
	}

	final BoneSet getBuffer() {
		return boneSet;
	}

	final void requestInit() {
		this.pendingInit = true;
	}

	final boolean tick(Canvas2D canvas, long time) {
		// A startTime that differs from the last tick time, as after refresh or setStartTime,
		// freezes spawning for this tick; the particles still update.
		if (startTime != this.currentTime) {
			freeze();
		} else {
			unfreeze();
		}
		// For example, with startTime 1000, a tick at 1751 releases the system and returns false.
		if (time - this.startTime > 750) {
			release();
			return false;
		}
		// Elapsed time since the previous tick becomes the delta that drives spawn counts.
		int elapsed = (int) (time - this.currentTime);
		if (pendingInit) {
			for (ParticleEmitter emitter = (ParticleEmitter) emitterList.getHead((byte) -97); emitter != null; emitter = (ParticleEmitter) emitterList
					.getNext(-18176)) {
				for (int i = 0; i < emitter.colorEffect.phase; i++) {
					emitter.emit(time, 70, 1, !frozen, canvas);
				}
			}
			pendingInit = false;
		}
		for (ParticleEmitter emitter = (ParticleEmitter) emitterList.getHead((byte) 103); emitter != null; emitter = (ParticleEmitter) emitterList
				.getNext(-18176)) {
			emitter.emit(time, 45, elapsed, !frozen, canvas);
		}
		// Stored after stepping, so the next tick measures from this one.
		this.currentTime = time;
		return true;
	}

	final void freeze() {
		frozen = true;
	}

	private ParticleSystem(int init, boolean looping) {
		particleCount = 0;
		frozen = false;
		released = false;
		emitterList = new NodeList();
		emitterCount = 0;
		effectList = new LayerList();
		// Overwritten by the looping argument in the init call below.
		this.looping = false;
		pendingInit = false;
		activeEffectCount = 0;
		this.boneSet = new BoneSet();
		particles = new Particle[8192];
		init(init, looping);
	}

	/**
	 * Loads the particle emitter types from the particle archive into the table that
	 * CacheTrimmer.lookupEmitterType reads: group 0, one file per type id. A file that is missing
	 * leaves its id null.
	 */
	static final void init(byte check, Js5 archive) {
		int count = archive.getFileCount(0, check);
		ColorEffect[] types = new ColorEffect[count];
		for (int id = 0; id < count; id++) {
			byte[] data = archive.getFile(0, id, 0);
			if (data == null)
				continue;
			ColorEffect type = new ColorEffect();
			type.decode(new Packet(data), (byte) 100);
			type.tick((byte) -105);
			types[id] = type;
		}
		CacheTrimmer.emitterTypes = types;
	}
}
