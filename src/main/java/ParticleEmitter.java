/**
 * Spawns particles from one bone triangle and steps them over time, using the settings of a
 * ColorEffect. The constructor picks the emitter type and calls updateNormals, which copies the
 * triangle's three vertices, marks the triangle flat when they coincide, and otherwise derives a
 * normal scaled to 32767 plus the angle windows for random directions. Each emit call first
 * decides whether spawning is allowed. It then turns a random rate times delta into whole
 * particles through a 1/64 accumulator and gives each one a random point, direction, lifetime,
 * size and colour. Last, it updates every particle in the list and counts them, while
 * updateParticles only renders them.
 */
final class ParticleEmitter extends EffectNode {
	private int thetaRange;
	private int phiRange;
	private int velocityY0;
	private int normalY;
	private int velocityX2;
	private int velocityZ1;
	BoneSegment bone;
	private int thetaStart;
	private int velocityX0;
	/**
	 * Spawn accumulator in 1/64ths of a particle; emit takes the whole particles out and keeps
	 * only the low six bits.
	 */
	private int spawnRemainder;
	private int velocityY1;
	private int velocityZ0;
	ColorEffect colorEffect;
	private int velocityZ2;
	NodeList particles;
	/**
	 * Number of particles visited in the last emit pass; ParticleSystem.syncEmitters detaches an
	 * emitter whose bone has gone only when this is zero.
	 */
	int activeParticleCount;
	/**
	 * Set by updateNormals when all three vertices are equal; emit then spawns nothing.
	 */
	private boolean flat;
	private long startTime;
	private int velocityY2;
	private int normalX;
	ParticleSystem effect;
	private int velocityX1;
	/**
	 * Set by syncEmitters when the bone is no longer present but particles remain, so spawning
	 * stops while the existing particles keep updating.
	 */
	boolean stopped;
	/**
	 * Centroid of the triangle whose normal was last computed; updateNormals skips the normal and
	 * angle work while it is unchanged.
	 */
	int cachedAvgX;
	private int phiStart;
	int cachedAvgY;
	int cachedAvgZ;
	private int normalZ;


	static int setupCount, updateCount;
	static int emitCallCount;
	static int miscCallCount;
	static int spareCount;
	static boolean unusedFlag3;
	static int errorCount;
	
	static long unusedLong;

	static TextBuffer textBuffer;

	static boolean unusedFlag;
	static boolean unusedFlag2;
	static ZoneProt zoneProt;

	static String cachedString;
	
	final void emit(long currentTime, int mode, int delta, boolean emit, Canvas2D canvas) {
		if (stopped) {
			emit = false;
		} else if (DetailSettings.level < colorEffect.mode) {
			emit = false;
		} else if (CollisionB.lastParticleCount > ModelData.particleLimits[DetailSettings.level]) {
			emit = false;
		} else if (flat) {
			emit = false;
		} else if ((~colorEffect.endIndex) != 0) {
			int relativeTime = (int) ((-startTime + currentTime));
			if (!colorEffect.repeats && (relativeTime > colorEffect.endIndex)) {
				emit = false;
			} else {
				relativeTime %= colorEffect.endIndex;
			}
			if (!colorEffect.inverted && (relativeTime < colorEffect.startIndex)) {
				emit = false;
			}
			if (colorEffect.inverted && relativeTime >= colorEffect.startIndex) {
				emit = false;
			}
		}
		updateCount++;
		if (emit) {
			// The rate is drawn uniformly between rangeMin and rangeMax and scaled by delta,
			// counted in 64ths. For example, a rate of 40 with delta 5 adds 200: 200 >> 6 gives 3
			// particles, and 200 & 63 carries 8 forward.
			spawnRemainder += (int) ((colorEffect.rangeMin + ((-colorEffect.rangeMin + colorEffect.rangeMax) * Math
					.random())) * delta);
			if (spawnRemainder > 63) {
				int particleCount = spawnRemainder >> 6;
				spawnRemainder &= 63;
				for (int particlesEmitted = 0; particleCount > particlesEmitted; particlesEmitted++) {
					int dirZ;
					int dirY;
					int dirX;
					// With no angular spread, every particle uses the stored normal components
					// instead of a random direction.
					if (colorEffect.maxTheta <= 0 && colorEffect.maxPhi <= 0) {
						dirZ = normalX;
						dirY = normalY;
						dirX = normalZ;
					} else {
						// Theta is drawn in [thetaStart, thetaStart + thetaRange) and masked so it
						// wraps into the trig table index range; phi is masked the same way with
						// 8191.
						int theta = (int) ((Math.random() * thetaRange)) + thetaStart;
						theta &= 16383;
						int sinTheta = TrigTables.sine[theta];
						int cosTheta = TrigTables.cosine[theta];
						int phi = (int) ((phiRange * Math.random())) + phiStart;
						phi &= 8191;
						int sinPhi = TrigTables.sine[phi];
						int cosPhi = TrigTables.cosine[phi];
						int shift = 13;
						dirZ = -1 * (cosPhi << 1);
						dirY = ((sinPhi * cosTheta) >> shift);
						dirX = ((sinPhi * sinTheta) >> shift);
					}
					// random barycentric weights for a point inside the emitter triangle
					int weightA = (int) (65535.0 * Math.random());
					int weightB = (int) (Math.random() * 65535.0);
					// When the two weights sum above 65535, both are reflected so the point falls
					// inside the triangle and weightC stays non-negative. For example, A=50000 and
					// B=30000 become 15535 and 35535, which leaves C=14465.
					if ((weightA - -weightB) > 65535) {
						weightB = -weightB + 65535;
						weightA = -weightA + 65535;
					}
					int weightC = 65535 - (weightA + weightB);
					// Each coordinate is the weighted sum of the three vertices, computed in long
					// so the 16-bit weights cannot overflow int, then shifted right 16 to undo the
					// weight scale.
					int x = (int) (((long) weightB * velocityX0) + (((long) weightA * velocityX2) - -((long) velocityX1 * weightC)) >> 16);
					int y = (int) (((long) weightB * velocityY2) + ((long) weightA * velocityY0 + ((long) weightC * velocityY1)) >> 16);
					int z = (int) (((long) velocityZ0 * weightB) + (((long) weightA * velocityZ2) - -((long) weightC * velocityZ1)) >> 16);
					// Lifetime, start frame and size are each drawn uniformly between the type's
					// lower and upper bounds.
					int endIndex = colorEffect.startOffset
							+ (int) ((-colorEffect.startOffset + colorEffect.endOffset) * Math.random());
					int frameI = colorEffect.initX - (-(int) (Math.random() * (-colorEffect.initX + colorEffect.frameCount)));
					int size = colorEffect.startPosX
							+ (int) (Math.random() * (-colorEffect.startPosX + colorEffect.endPosY));
					int color;
					// Here each colour channel varies on its own. In the other branch a single
					// shade drives red, green and blue together, while alpha is still drawn
					// separately.
					if (colorEffect.uniformColour == false) {
						color = ((int) (Math.random() * colorEffect.alphaDelta + colorEffect.alphaB) << 24)
								| (((int) (Math.random() * colorEffect.redDelta + colorEffect.redB) << 16)
										| ((int) (colorEffect.greenB + Math.random() * colorEffect.greenDelta) << 8) | (int) (colorEffect.blueB + Math
										.random() * colorEffect.blueDelta));
					} else {
						double shade = Math.random();
						color = ((int) (colorEffect.alphaB + colorEffect.alphaDelta * Math.random()) << 24)
								| ((int) (colorEffect.blueDelta * shade + colorEffect.blueB) | (((int) (shade * colorEffect.greenDelta + colorEffect.greenB)) << 8) | ((int) (shade * colorEffect.redDelta + colorEffect.redB)) << 16);
					}
					int effectGroup = colorEffect.groupId;
					// On a canvas without acceleration, a type that lacks softwareEffects gets
					// group -1.
					if (!canvas.isAccelerated() && !colorEffect.softwareEffects) {
						effectGroup = -1;
					}
					// particlePool is a 1024-entry ring. When the index reaches CacheableHashTable.state,
					// a new Particle is allocated rather than reused.
					if (MainWindowHolder.particlePoolIndex == CacheableHashTable.state) {
						new Particle(this, x, y, z, dirY, dirZ, dirX, endIndex, frameI, color, size,
								effectGroup, colorEffect.localSpace, colorEffect.collides);
					} else {
						Particle particle = ParticleStore.particlePool[MainWindowHolder.particlePoolIndex];
						// Precedence makes this (index + 1) & 1023, so the index advances and
						// wraps back to 0 after 1023.
						MainWindowHolder.particlePoolIndex = 1 + MainWindowHolder.particlePoolIndex & 1023;
						particle.reset(this, x, y, z, dirY, dirZ, dirX, endIndex, frameI, color, size,
								effectGroup, colorEffect.localSpace, colorEffect.collides);
					}
				}
			}
		}
		// The count is rebuilt from scratch by walking the list after spawning, so it includes the
		// particles just created.
		activeParticleCount = 0;
		for (Particle particle = (Particle) particles.getHead((byte) -45); particle != null; particle = (Particle) particles
				.getNext(-18176)) {
			particle.update(currentTime, delta);
			activeParticleCount++;
		}
		if (mode <= 38) {
			cachedString = null;
		}
		SceneModelHelper.tempCounter += activeParticleCount;
	}

	/**
	 * Renders only and does no spawning or stepping; any flag other than -37 clears the static
	 * caches first, and processEmitters always passes -37.
	 */
	final void updateParticles(long currentTime, byte flag, Canvas2D canvas) {
		emitCallCount++;
		if (flag != -37) {
			clearStatics(-90);
		}
		for (Particle particle = (Particle) particles.getHead((byte) 104); particle != null; particle = (Particle) particles
				.getNext(flag ^ 0x46db)) {
			particle.render(canvas, currentTime);
		}
	}

	/**
	 * Nulls the three static caches; the argument is not read.
	 */
	public static void clearStatics(int flags) {
		ParticleEmitter.textBuffer = null;
		ParticleEmitter.zoneProt = null;
		ParticleEmitter.cachedString = null;

	}
	
	static final void exitWithError(int i, String string) {
		System.exit(1);
		errorCount++;
	    int remainder = 125 % ((-i + 28) / 56);
	}
	
	static final void onPreferencesChanged(byte check) {
		miscCallCount++;
		if (check < 22) {
			ParticleEmitter.zoneProt = null;
		}
		// The zoom adjustment runs only while zoomApplied is false and then sets it, so repeated
		// calls do nothing until it is cleared.
		if (FileOnDisk.zoomApplied) {
			
		} else {
			if (GameSettings.preferences.fixedZoom) {
				// Adds 47 and clears the low four bits, rounding down to a multiple of 16: a step
				// of 10 becomes 57 & ~15 = 48.
				ZoomStepper.step = ~0xf & 47 + (int) ZoomStepper.step;
			} else {
				// Moves zoom halfway toward 12, so 4 becomes 8.
				CameraZoom.zoom += (12.0F - CameraZoom.zoom) / 2.0F;
			}
			FileOnDisk.zoomApplied = true;
			ViewState.dirty = true;
		}
	}

	final void updateNormals(int mode) {
		velocityY1 = bone.y1;
		velocityZ0 = bone.z0;
		velocityX1 = bone.x1;
		velocityY2 = bone.y2;
		setupCount++;
		if (mode != -1) {
			updateNormals(-73);
		}
		velocityX0 = bone.x0;
		velocityY0 = bone.y0;
		velocityZ1 = bone.z1;
		velocityZ2 = bone.z2;
		velocityX2 = bone.x2;
		// All three vertices coinciding means there is no surface to spawn from.
		if ((velocityX0 == velocityX2) && (velocityX1 == velocityX0) && (velocityY0 == velocityY2)
				&& (velocityY1 == velocityY2) && (velocityZ0 == velocityZ2) && (velocityZ1 == velocityZ0)) {
			flat = true;
		} else {
			flat = false;
			int avgX = (velocityX1 + velocityX2 + velocityX0) / 3;
			int avgY = (velocityY1 + (velocityY0 - -velocityY2)) / 3;
			int avgZ = (velocityZ2 + (velocityZ0 + velocityZ1)) / 3;
			if ((avgX != cachedAvgX) || (avgY != cachedAvgY) || (avgZ != cachedAvgZ)) {
				cachedAvgY = avgY;
				cachedAvgZ = avgZ;
				cachedAvgX = avgX;
				int dx0 = (velocityX0 + -velocityX2);
				int dy0 = (velocityY2 + -velocityY0);
				int dz0 = (velocityZ0 - velocityZ2);
				int dx1 = (velocityX1 + -velocityX2);
				int dy1 = (-velocityY0 + velocityY1);
				int dz1 = (-velocityZ2 + velocityZ1);
				// Cross product of two edge vectors of the triangle gives the face normal before
				// scaling.
				normalX = ((-(dx0 * dz1)) + dx1 * dz0);
				normalY = ((-(dz0 * dy1)) + dy0 * dz1);
				normalZ = ((dx0 * dy1) - dy0 * dx1);
				// Halves all three components until each fits in ±32767, so the later 32767 *
				// component product stays within int. For example, 100000 becomes 50000 and then
				// 25000.
				while (((normalY > 32767) || (normalX > 32767) || (normalZ > 32767)) || ((normalY < -32767) || (normalX < -32767) || (normalZ < -32767))) {
					normalZ >>= 1;
					normalY >>= 1;
					normalX >>= 1;
				}
				int len = (int) Math.sqrt(((long) normalZ * normalZ + (long) normalX * normalX + (long) normalY * normalY));
				// A zero-length normal is given length 1 to avoid division by zero.
				if (len <= 0) {
					len = 1;
				}
				normalX = (32767 * normalX / len);
				normalZ = (32767 * normalZ / len);
				normalY = (32767 * normalY / len);
				// Without angular spread the theta and phi windows are never read, so they are
				// left as they were.
				if (colorEffect.maxTheta <= 0 && colorEffect.maxPhi <= 0) {
					return;
				}
				int yaw = (int) (2607.5945876176133 * Math.atan2(normalZ, normalY));
				int pitch = (int) (2607.5945876176133 * Math.atan2(normalX, Math
						.sqrt((normalZ * normalZ) + (normalY * normalY))));
				thetaRange = (colorEffect.maxTheta + -colorEffect.minTheta);
				// Centres the window on the normal's angle offset by the minimum: thetaStart = yaw
				// + minTheta - range/2. With minTheta 0, maxTheta 1000 and yaw 4000, draws fall in
				// 3500..4499; phi below works the same way.
				thetaStart = (yaw - (-colorEffect.minTheta - -(thetaRange >> 1)));
				phiRange = (-colorEffect.minPhi + colorEffect.maxPhi);
				phiStart = (-(phiRange >> 1) + (pitch - -colorEffect.minPhi));
			}
		}
	}

	ParticleEmitter(Canvas2D canvas, BoneSegment bone, ParticleSystem effect, long startTime) {
		spawnRemainder = 0;
		stopped = false;
		this.bone = bone;
		this.startTime = startTime;
		this.effect = effect;
		// On a canvas without acceleration, a type with a sourceIndex is swapped for the type at
		// that index in the table that ParticleSystem.init fills.
		colorEffect = this.bone.getEmitterType(1);
		if (!canvas.isAccelerated()) {
			if (this.colorEffect.sourceIndex != -1) {
				colorEffect = CacheTrimmer.lookupEmitterType(this.colorEffect.sourceIndex, (byte) 117);
			}
		}
		particles = new NodeList();
		// Starts the accumulator at a random 0..63, so emitters with equal rates reach their first
		// whole particle at different times.
		spawnRemainder = (int) (spawnRemainder + 64.0 * Math.random());
		// Must run before any emit so that flat, the normal and the angle windows hold values for
		// this bone.
		updateNormals(-1);
	}
	
	static {
		unusedFlag3 = false;
		unusedLong = 0L;
		textBuffer = new TextBuffer("", 16); 
		unusedFlag = false;
		unusedFlag2 = false;
		zoneProt = new ZoneProt(5, -1);
	}
}
