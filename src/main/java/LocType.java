/**
 * A location type (wall, decoration, scenery, ...) from the config archive: its footprint, model,
 * animations, map sprite and the var-driven transform to other types.
 *
 * Decoded as opcodes until 0: 1 ushort model file; 2 ubyte size x; 3 ubyte size y; 4 not solid;
 * 5 ubyte blocked sides mask; 6 ubyte alternate sprite flag; 7 ubyte count then ushort animation
 * ids; 8 ubyte count then ushort sequence ids (the area sound's random sounds); 9 ubyte default
 * rotation; 10 ubyte height offset (the area sound's range, in tiles); 11 ushort map sprite id;
 * 12 ubyte rotation; 13 name shown; 14 ushort size height; 15 ushort size width (the area
 * sound's volume); 16 ushort varbit id, ushort varp id, ubyte count then ushort transform ids
 * (65535 for none); 17 ushort area sound id (a sound effect of archive 4); 18 string name;
 * 19 option: ubyte index (0 to 4) and string text, as an item's ground option.
 */
final class LocType {
	static OutgoingPacket NPC_CLICK4_PACKET = new OutgoingPacket(49, 3);

	NpcTypeList owner;
	int id;
	// The model file (archive 7) the location is drawn with, -1 for none.
	int modelFile = -1;
	// The area sound (SpawnManager.queueSpawn): the sound effect played in a loop, -1 for none.
	int modelId = -1;
	/**
	 * Footprint in tiles, 1 by 1 unless opcodes 2 and 3 set it.
	 */
	int sizeX = 1;
	int sizeY = 1;
	boolean solid = true;
	int blockedSides;
	int altSprites;
	int[] animationIds;
	int[] sequenceIds;
	int defaultRotation;
	int heightOffset;
	/**
	 * The map scene id that LocSpriteRenderer loads; -1 unless opcode 11 sets it.
	 */
	int morphId = -1;
	int rotation;
	boolean showName;
	int sizeHeight;
	int sizeWidth;
	/**
	 * -1 means none; 65535 in the data is stored as -1.
	 */
	int varbitId = -1;
	int varpId = -1;
	int[] transformIds;
	// The values a menu tooltip over the location shows after its text.
	int[] tooltipParams;
	/**
	 * Defaults to the text "null", not to a null reference.
	 */
	String name = "null";
	// The options of the location's menu by slot (Settings.locOptionOpcodes), null where none.
	String[] options = new String[5];

	/**
	 * An opcode that is not handled reads no bytes, so the data must hold only the opcodes listed.
	 */
	final void decode(Packet stream, int check) {
		while (true) {
			int opcode = stream.readUByte(-92);
			if (opcode == 0)
				break;
			decodeOpcode(stream, opcode);
		}
	}

	private final void decodeOpcode(Packet stream, int opcode) {
		// Opcode 19 reads an index that must be 0 to 4, because options holds five slots; a larger
		// index throws.
		if (opcode == 1)
			modelFile = stream.readUShort((byte) -65);
		else if (opcode == 2)
			sizeX = stream.readUByte(-92);
		else if (opcode == 3)
			sizeY = stream.readUByte(-92);
		else if (opcode == 4)
			solid = false;
		else if (opcode == 5)
			blockedSides = stream.readUByte(-92);
		else if (opcode == 6)
			altSprites = stream.readUByte(-92);
		else if (opcode == 7)
			animationIds = readIds(stream);
		else if (opcode == 8)
			sequenceIds = readIds(stream);
		else if (opcode == 9)
			defaultRotation = stream.readUByte(-92);
		else if (opcode == 10)
			heightOffset = stream.readUByte(-92);
		else if (opcode == 11)
			morphId = stream.readUShort((byte) -65);
		else if (opcode == 12)
			rotation = stream.readUByte(-92);
		else if (opcode == 13)
			showName = true;
		else if (opcode == 14)
			sizeHeight = stream.readUShort((byte) -65);
		else if (opcode == 15)
			sizeWidth = stream.readUShort((byte) -65);
		else if (opcode == 16) {
			varbitId = stream.readUShort((byte) -65);
			// 65535 marks none for the varbit, the varp and each transform id, and is kept as -1.
			if (varbitId == 65535)
				varbitId = -1;
			varpId = stream.readUShort((byte) -65);
			if (varpId == 65535)
				varpId = -1;
			// The count is one byte, so there are at most 255 transforms.
			transformIds = readIds(stream);
			for (int index = 0; index < transformIds.length; index++) {
				if (transformIds[index] == 65535)
					transformIds[index] = -1;
			}
		} else if (opcode == 17)
			modelId = stream.readUShort((byte) -65);
		else if (opcode == 18)
			name = stream.readString(-118);
		else if (opcode == 19)
			options[stream.readUByte(-92)] = stream.readString(-118);
	}

	private static final int[] readIds(Packet stream) {
		// A count of 0 gives an empty array, not null; the null tests elsewhere mean the opcode
		// was absent.
		int count = stream.readUByte(-92);
		int[] ids = new int[count];
		for (int index = 0; index < count; index++)
			ids[index] = stream.readUShort((byte) -65);
		return ids;
	}

	/** Called once decoding is done: a location type has nothing to finish. */
	final void postDecode(byte check) {
	}

	/**
	 * The type this one currently shows as: the transform id picked by the varbit (or, without
	 * one, the varp) value, looked up in the same list. Null when the value has no transform or the
	 * picked id is -1. A type without transforms is itself.
	 */
	/**
	 * The model of this type placed as shape, turned rotation quarter turns, at x, y, z: model file
	 * modelFile built by the toolkit with flags. A type here carries no setting for fitting its
	 * model to the ground, so the terrains under and over the loc are not used, and no shadow node
	 * is made (entry stays null). Null while the model file is not loaded.
	 */
	final LocModelEntry getModelEntry(int flags, RtTerrain ground, int y, int shape, RtTerrain groundAbove, int z, boolean withShadow, int check, int x, int rotation, Canvas2D toolkit) {
		// -1 means the type has no model, so there is nothing to load.
		if (modelFile == -1)
			return null;
		ModelData data = EntityOverlayRenderer.loadOverlayArchive(false, 0, ByteDecoder.modelArchive, modelFile);
		// Null until the model file is ready.
		if (data == null)
			return null;
		LocModelEntry entry = new LocModelEntry();
		// A new entry and model are built on every call; nothing is cached here.
		entry.renderModel = toolkit.createModel(data, flags, RenderSettings.modelFeatures, 64, 850);
		// Passes 4096 per quarter turn, so rotation 2 gives 8192; rotation 0 skips the call.
		if ((rotation & 3) != 0)
			entry.renderModel.v(4096 * (rotation & 3));
		return entry;
	}

	final LocType transform(int check, VarProvider provider) {
		if (transformIds == null)
			return this;
		int state;
		// The varbit wins when both ids are set; with neither set, state -1 picks no transform.
		if (varbitId != -1)
			state = provider.getVarbitValue(varbitId);
		else if (varpId != -1)
			state = provider.getVarpValue(varpId);
		else
			state = -1;
		int transformId = -1;
		// A state out of range leaves -1 and so returns null instead of throwing.
		if (state >= 0 && state < transformIds.length)
			transformId = transformIds[state];
		if (transformId == -1)
			return null;
		// The picked type is returned as listed, not transformed again here.
		return owner.list(transformId, false);
	}

	// What SceneMapLoader reads when it places the location. clipType: 0 no collision, 1 blocks
	// the tile (ground decorations block only with 1), 2 solid.
	int clipType = 2;
	boolean blocksProjectile = true;
	boolean breakRouteFinding;
	// -1 unset, 0 never occludes, 1 occludes.
	int occludeType = -1;
	// How far decorations on this wall stand out; 64 is neutral.
	int decorOffset = 64;
	boolean castsShadow = true;
	// Left out by a simple-scenery toolkit when decorations are hidden.
	boolean decorative;
	boolean sharedLighting;
	// The animation played when the placement gives none, -1 for none.
	int animationId = -1;
	// Animated by the client even without an animation.
	boolean dynamic;
	// -1 unset, 0 not interactive. An interactive loc is picked (its scene entity queues a pick
	// result, client.addPicked) and kept as a ground decoration with those turned off; no data
	// here sets it, so every loc is (unset counts as interactive).
	int interactType = -1;
	// Placed even when ground decorations are turned off.
	boolean forceDecoration;
	/** Whether the location has an area sound: a looped sound or a list of random ones. */
	final boolean hasAmbientSound(boolean check) {
		// Either a looped sound or a list of random sounds is enough.
		return modelId != -1 || sequenceIds != null;
	}

	/**
	 * Whether the type can be placed with the given shape: a type here has one model, which
	 * serves every shape, so any type with a model can.
	 */
	final boolean supportsType(int check, int shape) {
		return modelFile != -1;
	}

	/**
	 * Clips the 2D raster to the rows top to bottom and the columns left to right, the maxima
	 * included.
	 */
	static final void setClip(int bottom, byte check, int top, int right, int left) {
		// The maxima are inclusive, so one is added to each: left 0 and right 9 clip to ten
		// columns.
		MenuSettings.applyClip(0, check, top, bottom + 1, left, right + 1);
	}
}
