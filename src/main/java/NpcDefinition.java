/**
 * An NPC type from the NPC config archive: its models and colours, size, animations, overhead
 * icons, shadow, sounds and the var-driven transform to other types. Also holds the scene camera
 * and two region-loading modes.
 *
 * Decoded as opcodes until 0: 1 ubyte count then ushort model ids; 2 string name; 3 ubyte size;
 * 4 ushort stand, 5 ushort walk, 6 ushort run animation; 7 ubyte count then ushort pairs of
 * recolour source and target; 8 not pickable; 9 ubyte visibility mode; 10 no shadow; 11 ushort
 * shadow colour a, ushort shadow colour b, ubyte shadow intensity a, ubyte shadow intensity b;
 * 12 ubyte flags; 13 ushort render scale; 14 ushort render offset; 15 ushort prayer icon;
 * 16 ushort health bar; 17 ubyte height offset; 18 ushort render width; 19 name hidden; 20 ubyte
 * tile offset; 21 ushort hitmark archive; 22 ushort base, walk, run and alternate sound ids;
 * 23 does not turn while moving; 24 ushort varbit id, ushort varp id, ubyte count then ushort
 * transform ids; 25 ushort render-animation set; 26 option: ubyte index (0 to 4) and string
 * text, as an item's ground option. Ushort ids of 65535 stand for -1.
 */
final class NpcDefinition {
	static Camera camera;
	static int regionMode;
	static int currentMode;

	DefinitionCache owner;
	int id;
	String name = "null";
	int[] modelIds;
	short[] recolourFrom;
	short[] recolourTo;
	int size = 1;
	int standAnimation = -1;
	int walkAnimation = -1;
	int runAnimation = -1;
	boolean pickable = true;
	int visibilityMode;
	boolean castsShadow = true;
	int shadowColourA;
	int shadowColourB;
	int shadowIntensityA;
	int shadowIntensityB;
	int flags = 1;
	int renderScale = 32;
	int renderOffset;
	int prayerIconId = -1;
	int healthBarId = -1;
	int heightOffset;
	int renderWidth;
	boolean showName = true;
	int offset;
	int hitmarkArchive = -1;
	int baseId = -1;
	int walkId = -1;
	int runId = -1;
	int altId = -1;
	boolean turnsWhileMoving = true;
	int varbitId = -1;
	int varpId = -1;
	int[] transforms;
	// The render-animation set its movement animations are chosen from, -1 for none.
	int renderAnimId = -1;
	// The options of the NPC's menu by slot (Settings.npcOptionOpcodes), null where none.
	String[] options = new String[5];
	// The values a menu tooltip over the NPC shows after its text.
	int[] tooltipParams;
	// The model functions the cached model of this type was built with.
	private int cachedFunctions;

	final void decode(Packet stream, int check) {
		while (true) {
			// Opcode 0 ends the definition. An unknown opcode reads nothing, so the bytes after it
			// are read as opcodes.
			int opcode = stream.readUByte(-92);
			if (opcode == 0)
				break;
			decodeOpcode(stream, opcode);
		}
	}

	/**
	 * Opcode 26's index byte is not checked: 5 or more throws ArrayIndexOutOfBoundsException on
	 * options.
	 */
	private final void decodeOpcode(Packet stream, int opcode) {
		if (opcode == 1)
			modelIds = readIds(stream);
		else if (opcode == 2)
			name = stream.readString(-118);
		else if (opcode == 3)
			size = stream.readUByte(-92);
		else if (opcode == 4)
			standAnimation = readId(stream);
		else if (opcode == 5)
			walkAnimation = readId(stream);
		else if (opcode == 6)
			runAnimation = readId(stream);
		else if (opcode == 7) {
			int count = stream.readUByte(-92);
			// A count of 0 leaves empty arrays, not null, so the recolour loop in getAnimatedModel
			// runs zero times.
			recolourFrom = new short[count];
			recolourTo = new short[count];
			for (int index = 0; index < count; index++) {
				// The short cast keeps the 16 bits, so 65535 is stored as -1.
				recolourFrom[index] = (short) stream.readUShort((byte) -65);
				recolourTo[index] = (short) stream.readUShort((byte) -65);
			}
		} else if (opcode == 8)
			pickable = false;
		else if (opcode == 9)
			visibilityMode = stream.readUByte(-92);
		else if (opcode == 10)
			castsShadow = false;
		else if (opcode == 11) {
			shadowColourA = stream.readUShort((byte) -65);
			shadowColourB = stream.readUShort((byte) -65);
			shadowIntensityA = stream.readUByte(-92);
			shadowIntensityB = stream.readUByte(-92);
		} else if (opcode == 12)
			flags = stream.readUByte(-92);
		else if (opcode == 13)
			renderScale = stream.readUShort((byte) -65);
		else if (opcode == 14)
			renderOffset = stream.readUShort((byte) -65);
		else if (opcode == 15)
			prayerIconId = readId(stream);
		else if (opcode == 16)
			healthBarId = readId(stream);
		else if (opcode == 17)
			heightOffset = stream.readUByte(-92);
		else if (opcode == 18)
			renderWidth = stream.readUShort((byte) -65);
		else if (opcode == 19)
			showName = false;
		else if (opcode == 20)
			offset = stream.readUByte(-92);
		else if (opcode == 21)
			hitmarkArchive = readId(stream);
		else if (opcode == 22) {
			baseId = readId(stream);
			walkId = readId(stream);
			runId = readId(stream);
			altId = readId(stream);
		} else if (opcode == 23)
			turnsWhileMoving = false;
		else if (opcode == 24) {
			varbitId = readId(stream);
			varpId = readId(stream);
			int count = stream.readUByte(-92);
			// Indexed by var value; getTransformed returns null for any value outside 0 to count -
			// 1.
			transforms = new int[count];
			for (int index = 0; index < count; index++)
				transforms[index] = readId(stream);
		} else if (opcode == 25)
			renderAnimId = readId(stream);
		else if (opcode == 26)
			options[stream.readUByte(-92)] = stream.readString(-118);
	}

	private static final int readId(Packet stream) {
		int id = stream.readUShort((byte) -65);
		return id == 65535 ? -1 : id;
	}

	private static final int[] readIds(Packet stream) {
		int count = stream.readUByte(-92);
		int[] ids = new int[count];
		for (int index = 0; index < count; index++)
			ids[index] = stream.readUShort((byte) -65);
		return ids;
	}

	/**
	 * Called once decoding is done, also for a type with no data: a type without models has
	 * nothing to pick.
	 */
	final void postDecode(byte check) {
		if (modelIds == null)
			pickable = false;
	}

	/**
	 * The type this one currently shows as: the transform id picked by the varbit (or, without
	 * one, the varp) value. Null when the value has no transform or the picked id is -1.
	 */
	final NpcDefinition getTransformed(VarProvider provider, int check) {
		// A type with no transforms shows as itself.
		if (transforms == null)
			return this;
		int state = -1;
		// The varbit wins when both are set. With neither, state stays -1 and the result is null.
		if (varbitId != -1)
			state = provider.getVarbitValue(varbitId);
		else if (varpId != -1)
			state = provider.getVarpValue(varpId);
		int transformId = -1;
		// Values outside the array, negatives included, give no transform.
		if (state >= 0 && state < transforms.length)
			transformId = transforms[state];
		if (transformId == -1)
			return null;
		return owner.getDefinition(transformId, (byte) -71);
	}

	/**
	 * True when the NPC has a positional sound (or may have one through a transform), so that it
	 * owns a sound emitter that must be dropped with it.
	 */
	final boolean isDirty(int check) {
		return transforms != null || baseId != -1 || walkId != -1 || runId != -1 || altId != -1;
	}

	/**
	 * The NPC's model for this frame. The combined and recoloured model is cached by type id in
	 * the owner's transient cache; each call works on a copy, posed by the stance and then the
	 * active animation frame. A transformed type draws as the type it transforms to. Null while
	 * a model file is not loaded yet.
	 */
	final RenderModel getAnimatedModel(ResourceCache animations, int functions, LocationDefinition animation, int animationNextFrame, Canvas2D toolkit, LocationDefinition stance, ActorEffect[] layers, int stanceNextFrame, int animationCycle, int modelFlags, int stanceFrame, int animationFrame, VarProvider provider, RenderAnimTypeList renderAnimations, int variant) {
		if (transforms != null) {
			NpcDefinition transformed = getTransformed(provider, 0);
			if (transformed == null)
				return null;
			// The transformed type may transform again; this recurses through it.
			return transformed.getAnimatedModel(animations, functions, animation, animationNextFrame, toolkit, stance, layers, stanceNextFrame, animationCycle, modelFlags, stanceFrame, animationFrame, provider, renderAnimations, variant);
		}
		if (modelIds == null)
			return null;
		RenderModel model;
		int built;
		synchronized (owner.transientCache) {
			model = (RenderModel) owner.transientCache.get((byte) -101, id);
			// A cached model is reused only if it was built with every function now asked for.
			// Extra functions are fine.
			if (model != null && (cachedFunctions & (modelFlags | functions)) != (modelFlags | functions))
				model = null;
			// A rebuild keeps the functions cached before, so the set only grows: cached 0x1 and
			// asked 0x2 build with 0x3.
			built = modelFlags | functions | cachedFunctions;
		}
		if (model == null) {
			ModelData[] parts = new ModelData[modelIds.length];
			for (int index = 0; index < modelIds.length; index++) {
				parts[index] = EntityOverlayRenderer.loadOverlayArchive(false, 0, owner.fallbackArchive, modelIds[index]);
				// One missing part abandons the build and caches nothing, so the next call tries
				// again.
				if (parts[index] == null)
					return null;
			}
			// A single part is used directly, with no merge.
			ModelData combined = parts.length == 1 ? parts[0] : new ModelData(parts, parts.length);
			model = toolkit.createModel(combined, built, RenderSettings.modelFeatures, 64, 850);
			if (recolourFrom != null) {
				for (int index = 0; index < recolourFrom.length; index++)
					model.UA(recolourFrom[index], recolourTo[index]);
			}
			synchronized (owner.transientCache) {
				owner.transientCache.put(model, id, (byte) -102);
				cachedFunctions = built;
			}
		}
		// Posing works on a copy, so the cached model keeps its rest pose.
		RenderModel posed = model.copy((byte) 1, modelFlags, true);
		// The stance is applied first, then the active animation frame on top of it.
		if (stance != null)
			posed = stance.getModelWithFlags(stanceNextFrame, 0, modelFlags, 0, (byte) 1, stanceFrame, posed, 0);
		if (animation != null)
			posed = animation.getModelWithFlags(animationNextFrame, 0, modelFlags, animationCycle, (byte) 1, animationFrame, posed, 0);
		return posed;
	}

	/**
	 * The NPC's model in one pose: the combined model posed by one frame of the animation, for
	 * interface models and players shown as an NPC. Null while a model file is not loaded yet.
	 */
	final RenderModel getPoseModel(ResourceCache animations, LocationDefinition animation, byte check, int cycle, Canvas2D toolkit, int nextFrame, int modelFlags, int frame, VarProvider provider) {
		// No stance, no layers and no functions, so only the one animation frame poses the model.
		return getAnimatedModel(animations, 0, animation, nextFrame, toolkit, null, null, 0, cycle, modelFlags, 0, frame, provider, null, 0);
	}
}
