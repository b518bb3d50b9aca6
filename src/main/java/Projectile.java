/**
 * Moves a spot animation from a start point toward a target and draws it. launch derives per-step
 * velocities from the remaining flight time and places the start point only while started is
 * false. advance then integrates position, sets yaw and pitch from the velocity, and steps the
 * animation frame. syncPosition copies the position into the bounds tile, and the draw methods
 * fetch the current frame model, orient the camera by pitch and yaw at the position, and attach a
 * particle effect when the model has bone data. releaseModel and finalize freeze that effect;
 * resetInteraction and setFaceTarget always throw IllegalStateException.
 */
final class Projectile extends SceneEntity {
	static int releaseCount;
	static int syncCount;
	static int updateCount;
	static int modelDataCount;
	static int buildCount;
	static int renderRound;
	static int finalizeCount;
	static int overlayCount;
	static int findCount;
	static int foldCount;
	static int rotationCount;
	static int rejectUpdateCount;
	static int rejectRenderCount;
	static int stepCount;
	static int moveCount;
	static int writeCount;
	static int eventCount;
	static int resetMarker;
	/**
	 * sequenceFrame and frameTime track the current animation frame and time spent in it;
	 * nextFrame is the following frame, or -1 when there is none.
	 */
	private int sequenceFrame;
	int startTime;
	private int heightOffset;
	private int spotAnimId;
	private double velocityZ;
	private double posX;
	private int frameTime;
	private boolean started;
	private int yaw;
	private double posZ;
	private int pitch;
	int startHeight;
	private double horizontalSpeed;
	private double arcAccel;
	private double velocityX;
	private int nextFrame;
	/**
	 * Stays -32768 until a model has been drawn and its DA() value stored; getBoundRadius returns
	 * it.
	 */
	private int rotationAngle;
	private int arcType;
	private double velocityY;
	private ParticleSystem effect;
	private LocationDefinition locDefinition;
	int frameDelay;
	private boolean snapToGround;
	private double posY;
	private int speed;
	int flightTime;
	static OutgoingPacket packet;
	static Js5 archive;

	final void releaseModel(int key) {
		releaseCount++;
		if (key != -867896247) {
			getBoundRadius(-61);
		}
		if (effect != null) {
			effect.freeze();
		}
	}
	final void syncPosition(int key) {
		if (key != 12) {
			writeString(null, null, -12);
		}
		// Integer tile from the double position; for example, posX 1536.0 gives 3, matching x >> 9
		// in the constructor.
		minX = maxX = (short) (int) (posX / 512.0);
		minZ = maxZ = (short) (int) (posZ / 512.0);
		syncCount++;
	}
	@Override
	final void renderOverlay(boolean keepModel, Canvas2D canvas) {
		updateCount++;
		RenderModel renderModel = getFrameModel(canvas, (byte) -55, 0);
		if (renderModel != null) {
			if (!keepModel) {
				resetStatics((byte) 16);
			}
			Camera camera = canvas.getCamera();
			camera.XA(pitch);
			camera.P(yaw);
			camera.G((int) posX, (int) posY, (int) posZ);
			rotationAngle = renderModel.DA();
			applyModel(camera, -82, renderModel, canvas);
		}
	}
	@Override
	final RegionBounds getHitSplat(Canvas2D canvas, byte key) {
		if (key > -62) {
			foldAccent((byte) 73, '\uff83', -19);
		}
		modelDataCount++;
		return null;
	}
	@Override
	final VisibilityNode buildModel(int key, Canvas2D canvas) {
		buildCount++;
		if (key != 0) {
			getHitSplat(null, (byte) 78);
		}
		RenderModel renderModel = getFrameModel(canvas, (byte) -55, 2048);
		if (renderModel == null) {
			return null;
		}
		Camera camera = canvas.getCamera();
		camera.XA(pitch);
		camera.P(yaw);
		camera.G((int) posX, (int) posY, (int) posZ);
		applyModel(camera, -58, renderModel, canvas);
		if (effect == null) {
			renderModel.render(camera, null, 0);
		} else {
			BoneSet boneSet = effect.getBuffer();
			canvas.drawTextured(renderModel, boneSet, camera, null, 0);
		}
		rotationAngle = renderModel.DA();
		return null;
	}

	Projectile(int spotAnimId, int plane, int x, int z, int heightOffset, int startHeight, int flightTime, int arcType, int speed, int frameDelay, int startTime, boolean snapToGround) {
		// Start height is the ground height minus heightOffset, and all four bounds start on the
		// tile given by x >> 9 and z >> 9.
		super(plane, x, (GameWorld.get_height(z, x, 4, plane) + -heightOffset), z, x >> 9, x >> 9, z >> 9, z >> 9, false, (byte) 0);
		started = false;
		rotationAngle = -32768;
		nextFrame = -1;
		sequenceFrame = 0;
		frameTime = 0;
		this.spotAnimId = spotAnimId;
		this.flightTime = flightTime;
		this.arcType = arcType;
		this.startTime = startTime;
		this.speed = speed;
		started = false;
		this.frameDelay = frameDelay;
		this.heightOffset = heightOffset;
		this.startHeight = startHeight;
		this.snapToGround = snapToGround;
		int animationId = SpotTypes.spotTypeList.getSpotAnim(this.spotAnimId, -1).animationId;
		// ~animationId is 0 only for -1, so -1 means no animation and leaves locDefinition null,
		// which also skips frame stepping in advance.
		if (~animationId != 0) {
			locDefinition = DefinitionHolder.locationDefinitions.loadEntry(animationId, 31696);
		} else {
			locDefinition = null;
		}
	}
	public static void resetStatics(byte key) {
		archive = null;
		packet = null;
		if (key != 83) {
			resetMarker = 109;
		}
	}
	private final void applyModel(Camera camera, int key, RenderModel renderModel, Canvas2D canvas) {
		renderModel.applyUpdateData(camera);
		renderRound++;
		if (key > -28) {
			setFaceTarget(4, -70, null, 40, 118, true, null);
		}
		BoneSegment[] boneSegments = renderModel.getBoneSegments();
		BoneGroup[] boneGroups = renderModel.getBoneGroups();
		// A new particle system is acquired only when there is none or the old one was released,
		// and only if the model has bone segments or groups.
		if ((effect == null || effect.released) && (boneSegments != null || boneGroups != null)) {
			effect = ParticleSystem.acquire(Timer.timer, true);
		}
		if (effect != null) {
			effect.refresh(canvas, Timer.timer, boneSegments, boneGroups, false);
			effect.setOrigin(plane, minX, maxX, minZ, maxZ);
		}
	}
	@Override
	protected final void finalize() {
		if (effect != null) {
			effect.freeze();
		}
		finalizeCount++;
	}
	@Override
	final boolean isInteractive(int key) {
		overlayCount++;
		if (key != 0) {
			yaw = 94;
		}
		return false;
	}
	private final RenderModel getFrameModel(Canvas2D canvas, byte key, int flags) {
		do {
			if (key != -55) {
				break;
			}
			findCount++;
			LocModelBuilder builder = SpotTypes.spotTypeList.getSpotAnim(spotAnimId, -1);
			return builder.buildModelVariant(frameTime, nextFrame, flags, DefinitionHolder.locationDefinitions, (byte) -65, canvas, sequenceFrame);
		} while (false);
		return null;
	}
	// Maps accented Latin-1 letters (and a few Latin Extended-A ones) to their plain base letter.
	static final char foldAccent(byte key, char ch, int allowTilde) {
		if (key < 24) {
			return '\ufff1';
		}
		foldCount++;
		if (ch >= '\u00c0' && ch <= '\u00ff') {
			if (ch >= '\u00c0' && ch <= '\u00c6') {
				return 'A';
			}
			if (ch == '\u00c7') {
				return 'C';
			}
			if (ch >= '\u00c8' && ch <= '\u00cb') {
				return 'E';
			}
			if (ch >= '\u00cc' && ch <= '\u00cf') {
				return 'I';
			}
			// With allowTilde 0, Ñ and ñ match nothing else below and are returned unchanged.
			if (ch == '\u00d1' && allowTilde != 0) {
				return 'N';
			}
			if (ch >= '\u00d2' && ch <= '\u00d6') {
				return 'O';
			}
			if (ch >= '\u00d9' && ch <= '\u00dc') {
				return 'U';
			}
			if (ch == '\u00dd') {
				return 'Y';
			}
			if (ch == '\u00df') {
				return 's';
			}
			if (ch >= '\u00e0' && ch <= '\u00e6') {
				return 'a';
			}
			if (ch == '\u00e7') {
				return 'c';
			}
			if (ch >= '\u00e8' && ch <= '\u00eb') {
				return 'e';
			}
			if (ch >= '\u00ec' && ch <= '\u00ef') {
				return 'i';
			}
			if (ch == '\u00f1' && allowTilde != 0) {
				return 'n';
			}
			if (ch >= '\u00f2' && ch <= '\u00f6') {
				return 'o';
			}
			if (ch >= '\u00f9' && ch <= '\u00fc') {
				return 'u';
			}
			if (ch == '\u00fd' || ch == '\u00ff') {
				return 'y';
			}
		}
		if (ch == '\u0152') {
			return 'O';
		}
		if (ch == '\u0153') {
			return 'o';
		}
		if (ch == '\u0178') {
			return 'Y';
		}
		// Unlisted characters, including U+00D0, U+00D7, U+00D8 and U+00DE, are returned as they
		// are.
		return ch;
	}
	@Override
	final int getBoundRadius(int key) {
		rotationCount++;
		if (key != -1) {
			locDefinition = null;
		}
		return rotationAngle;
	}
	@Override
	final void setFaceTarget(int flags, int key, VisibilityFlags other, int divisor, int cost, boolean force, Canvas2D canvas) {
		// Throws ArithmeticException when divisor / 54 is 0, which is any divisor from -53 to 53;
		// otherwise the IllegalStateException below is thrown.
		int quotient = 109 % (divisor / 54);
		rejectUpdateCount++;
		throw new IllegalStateException();
	}
	@Override
	final void resetInteraction(boolean force) {
		rejectRenderCount++;
		if (force) {
			heightOffset = 65;
		}
		throw new IllegalStateException();
	}
	final void advance(int steps, byte key) {
		started = true;
		// Horizontal movement is linear in steps, using the velocities set by launch.
		posZ += velocityZ * steps;
		stepCount++;
		posX += velocityX * steps;
		if (key != 118) {
			getFrameModel(null, (byte) 101, -110);
		}
		if (!snapToGround) {
			if (arcType == -1) {
				posY += steps * velocityY;
			} else {
				// Position uses the velocity from before this call and is updated before
				// velocityY, so integration is exact with constant acceleration however the steps
				// are split.
				posY += steps * (steps * (0.5 * arcAccel)) + velocityY * steps;
				velocityY += steps * arcAccel;
			}
		} else {
			posY = GameWorld.get_height((int) posZ, (int) posX, 4, plane) - heightOffset;
		}
		// Masking with 0x3fff keeps yaw and pitch in 0 to 16383, also for negative atan2 results.
		yaw = 8192 + (int) (2607.5945876176133 * Math.atan2(velocityX, velocityZ)) & 0x3fff;
		pitch = (int) (2607.5945876176133 * Math.atan2(velocityY, horizontalSpeed)) & 0x3fff;
		if (locDefinition != null) {
			frameTime += steps;
			// A frame ends only once frameTime exceeds its duration. Example: durations {4, 4, 4},
			// frame 0, frameTime 0 and steps 5 give frameTime 1 on frame 1, with nextFrame 2.
			while (locDefinition.modelTypes[sequenceFrame] < frameTime) {
				frameTime -= locDefinition.modelTypes[sequenceFrame];
				sequenceFrame++;
				if (locDefinition.modelIds.length <= sequenceFrame) {
					// Past the last frame, the index steps back by mapFunctionId; a result outside
					// the frame array restarts at 0.
					sequenceFrame -= locDefinition.mapFunctionId;
					if (sequenceFrame < 0 || locDefinition.modelIds.length <= sequenceFrame) {
						sequenceFrame = 0;
					}
				}
				nextFrame = sequenceFrame + 1;
				// The next frame wraps the same way and becomes -1 when the wrapped index is out
				// of range; continue skips that reset.
				if (nextFrame >= locDefinition.modelIds.length) {
					nextFrame -= locDefinition.mapFunctionId;
					if (nextFrame >= 0 && locDefinition.modelIds.length > nextFrame) {
						continue;
					}
					nextFrame = -1;
				}
			}
		}
	}
	final void launch(int targetX, int targetZ, int targetY, int divisorSeed, int delay) {
		do {
			moveCount++;
			// Throws ArithmeticException when (69 - divisorSeed) / 39 is 0, which is any
			// divisorSeed from 31 to 107.
			int quotient = -75 / ((69 - divisorSeed) / 39);
			if (!started) {
				// Before the first advance, the start point moves speed units from (x, z) toward
				// the target, and its height is either the ground height or y.
				double dx = -x + targetX;
				double dz = -z + targetZ;
				double dist = Math.sqrt(dx * dx + dz * dz);
				posX = x + (speed * dx / dist);
				posZ = z + dz * speed / dist;
				if (snapToGround) {
					posY = GameWorld.get_height((int) posZ, (int) posX, 4, plane) + -heightOffset;
				} else {
					posY = y;
				}
			}
			// d is the number of remaining steps; for example, flightTime 50 and delay 0 give 51,
			// so posX 1000 and targetX 2000 give velocityX of about 19.6.
			double d = -delay + 1 + flightTime;
			velocityX = (-posX + targetX) / d;
			velocityZ = (-posZ + targetZ) / d;
			horizontalSpeed = Math.sqrt(velocityZ * velocityZ + velocityX * velocityX);
			if (~arcType != 0) {
				if (!started) {
					velocityY = -horizontalSpeed * Math.tan((double) arcType * 0.02454369);
				}
				// Solves posY + velocityY * d + 0.5 * arcAccel * d * d = targetY, so advance
				// reaches targetY after d steps.
				arcAccel = ((-(d * velocityY) + (-posY + targetY)) * 2) / (d * d);
			} else {
				velocityY = (-posY + targetY) / d;
			}
		} while (false);
	}
	static final int writeString(String string, Packet stream, int key) {
		writeCount++;
		// The length is written as a smart before the Huffman-compressed CP1252 bytes, and the
		// position advances by the compressed size.
		int start = stream.position;
		byte[] bytes = NodeCache.toCp1252Bytes(22008, string);
		stream.writeUSmart(bytes.length, (byte) -101);
		stream.position += TextCodec.huffman.compress(bytes, 0, bytes.length, stream.data, stream.position);
		if (key != -201) {
			writeString(null, null, -80);
		}
		// The returned count includes the length prefix as well as the compressed bytes.
		return stream.position - start;
	}
	@Override
	final boolean renderModels(int eventId, int key, Canvas2D canvas, int extra) {
		eventCount++;
		if (key != -8003) {
			posZ = -1.0746376733850505;
		}
		return false;
	}
	static {
		packet = new OutgoingPacket(12, 7);
	}
}
