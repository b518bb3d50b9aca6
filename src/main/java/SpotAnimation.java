/**
 * One body part kit: the models worn on the body and the models used for the head. Decoded from
 * an opcode stream: 0 ends, 1 gives a count byte and that many body model ids, 2 gives a count byte
 * and that many head model ids.
 */
final class SpotAnimation {
	SpotAnimationLoader loader;
	int[] modelIds;
	int[] headModelIds;

	static int blocksX;
	static int blocksZ;

	SpotAnimation() {
	}

	/**
	 * Records the scene size in 16-tile blocks for a newly built region.
	 */
	static final void initialise(int blocksX, int check, int blocksZ) {
		SpotAnimation.blocksX = blocksX;
		SpotAnimation.blocksZ = blocksZ;
	}

	final void decode(int check, Packet stream) {
		for (;;) {
			// Opcodes other than 1 and 2 read no payload.
			int opcode = stream.readUByte(-1);
			if (opcode == 0)
				return;
			decodeOpcode(opcode, stream);
		}
	}

	private final void decodeOpcode(int opcode, Packet stream) {
		if (opcode == 1) {
			int count = stream.readUByte(-1);
			// A repeated opcode replaces the earlier list. A count of 0 gives an empty array,
			// which areReady treats as ready.
			modelIds = new int[count];
			for (int i = 0; i < count; i++)
				modelIds[i] = stream.readUShort((byte) -1);
		} else if (opcode == 2) {
			int count = stream.readUByte(-1);
			headModelIds = new int[count];
			for (int i = 0; i < count; i++)
				headModelIds[i] = stream.readUShort((byte) -1);
		}
	}

	private final boolean areReady(int[] ids) {
		// No list counts as ready.
		if (ids == null)
			return true;
		boolean ready = true;
		for (int i = 0; i < ids.length; i++) {
			if (!loader.auxArchive.is_file_cached(-1, ids[i]))
				ready = false;
		}
		return ready;
	}

	private final ModelData combine(int[] ids) {
		if (ids == null)
			return null;
		ModelData[] parts = new ModelData[ids.length];
		int count = 0;
		for (int i = 0; i < ids.length; i++) {
			ModelData part = EntityOverlayRenderer.loadOverlayArchive(false, 0, loader.auxArchive, ids[i]);
			// Models that fail to load are skipped.
			if (part != null)
				parts[count++] = part;
		}
		// Returns null when none load, the model itself when one loads, and a joined model
		// otherwise.
		if (count == 0)
			return null;
		if (count == 1)
			return parts[0];
		// Only the first count entries of parts are filled.
		return new ModelData(parts, count);
	}

	/**
	 * True when every body model file is in the cache.
	 */
	final boolean isAnimatedModelReady(byte check) {
		return areReady(modelIds);
	}

	/**
	 * The body models joined into one, or null when the kit has none.
	 */
	final ModelData getAnimatedModel(int check) {
		return combine(modelIds);
	}

	/**
	 * True when every head model file is in the cache.
	 */
	final boolean isModelReady(byte check) {
		return areReady(headModelIds);
	}

	/**
	 * The head models joined into one, or null when the kit has none.
	 */
	final ModelData getModel(byte check) {
		return combine(headModelIds);
	}
}
