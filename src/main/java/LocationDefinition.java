/**
 * Holds one definition decoded from an opcode stream and turns it into flag words and animated
 * copies of a model. readAll reads opcodes until a zero and hands each one to decodeOpcode, which
 * fills modelTypes, modelIds, altIds and the scalar fields; finishDecode then replaces clip and
 * ambient-sound values that are still -1. modelIds and altIds pack a resource group in the high 16
 * bits and an entry id in the low 16 bits, and getModelWithFlags, buildModel and computeFlags
 * split these to look up EntryGroups in resourceCache. Each of those methods ORs bits from the
 * entries' interactive, visible and active tests into a flag word and adds 0x20. The model methods
 * then copy the given model with those flags and apply the animation.
 */
final class LocationDefinition {
	/**
	 * Built once when the class loads and set to null by resetStatics.
	 */
	static OutgoingPacket statePacket = new OutgoingPacket(54, 12);
	ResourceCache resourceCache;
	int mapSize;
	int mapAreaType;
	int minimapColor;
	/**
	 * Runs parallel to modelIds, is set by opcode 12 and is packed the same way; a whole value of
	 * exactly 65535 marks a slot with no alternate resource.
	 */
	private int[] altIds;
	int clipType;
	int ambientSoundType;
	int[] modelTypes;
	int[] modelIds;
	int animationId;
	int contourPriority;
	int textureId;
	int mapFunctionId = -1;
	int[][] extraIntArrays;
	/**
	 * Has 256 slots indexed by an unsigned byte and is set by opcode 3; whether it is null decides
	 * the defaults that finishDecode picks.
	 */
	boolean[] typeFilter;
	boolean shadowed;
	boolean extendedAnimation;
	boolean flag16;
	int randomAnimChance;
	boolean flag18;

	/**
	 * Looks up the resource at index type, and optionally a second one at index mangle, builds the
	 * flag word from both, and returns a copy of model animated with them. If the primary group is
	 * not loaded, the copy uses the caller's flags unchanged and no animation is applied.
	 */
	final RenderModel getModelWithFlags(int mangle, int mode, int flags, int highest_nearby_detect_priority, byte offset_in_float, int type, RenderModel model, int event_intensity_simple) {
		modelCallCount++;
		int modelType = modelTypes[type];
		// Example: a modelIds value of 0x00030010 gives group 3 and entry 16; type is reused to
		// hold the entry after the split.
		type = modelIds[type];
		EntryGroup oldResource = resourceCache.getResource(64, type >> 16);
		type &= 0xffff;
		if (oldResource == null)
			return model.copy(offset_in_float, flags, true);

		EntryGroup newResource = null;
		int secondIndex;
		// The second resource is only considered when extendedAnimation is set or perspective mode
		// is on; otherwise mangle stays the raw index and newResource stays null.
		if (extendedAnimation || CameraOrientation.perspectiveEnabled)
			secondIndex = mangle;
		else
			secondIndex = -1;

		if (secondIndex != -1 && mangle < modelIds.length) {
			mangle = modelIds[mangle];
			newResource = resourceCache.getResource(64, mangle >> 16);
			mangle &= 0xffff;
		}
		if (shadowed)
			flags |= 0x200;

		if (oldResource.isEntryInteractive(true, type))
			flags |= 0x80;

		if (oldResource.isEntryVisible(type, false))
			flags |= 0x100;

		if (oldResource.isEntryActive(-112, type))
			flags |= 0x400;

		if (newResource != null) {
			if (newResource.isEntryInteractive(true, mangle))
				flags |= 0x80;

			if (newResource.isEntryVisible(mangle, false))
				flags |= 0x100;

			if (newResource.isEntryActive(mode ^ 0xffffff12, mangle))
				flags |= 0x400;
		}
		if (mode != 128)
			decodeOpcode(null, -61, 101);
		// 0x20 is set on every animated result, after all the conditional bits.
		flags |= 0x20;
		RenderModel result = model.copy(offset_in_float, flags, true);
		result.applyAnimation(event_intensity_simple - 1, type, shadowed, mangle, highest_nearby_detect_priority, newResource, modelType, 16383, oldResource);
		return result;
	}

	/**
	 * Works like getModelWithFlags but also ORs in flags from the altIds entries at index and at
	 * the second index. When the first alternate exists, it applies a second animation pass built
	 * from those alternates.
	 */
	final RenderModel buildModel(int flags, int event_intensity_simple, RenderModel model, int mangle, int dummy, int type) {
		buildCallCount++;
		int modelType = modelTypes[type];
		int index = type;
		type = modelIds[type];
		EntryGroup oldResource = resourceCache.getResource(64, type >> 16);
		type &= 0xffff;
		if (oldResource == null)
			return model.copy((byte) 1, flags, true);

		EntryGroup newResource = null;
		int secondIndex;
		if (extendedAnimation || CameraOrientation.perspectiveEnabled)
			secondIndex = mangle;
		else
			secondIndex = -1;

		if (secondIndex != -1 && mangle < modelIds.length) {
			mangle = modelIds[mangle];
			newResource = resourceCache.getResource(64, mangle >> 16);
			mangle &= 0xffff;
		}
		EntryGroup old_nearby_resource = null;
		EntryGroup new_nearby_resource = null;
		int old_resource_id = 0;
		int new_resource_id = 0;
		if (altIds != null) {
			// altIds may be shorter than modelIds; an index past its end, or a stored 65535,
			// leaves that alternate null and its id 0.
			if (altIds.length > index) {
				old_resource_id = altIds[index];
				if (old_resource_id != 65535) {
					old_nearby_resource = resourceCache.getResource(64, old_resource_id >> 16);
					old_resource_id &= 0xffff;
				}
			}
			// Uses the same condition as above, so secondIndex keeps its earlier value here.
			secondIndex = extendedAnimation | CameraOrientation.perspectiveEnabled ? secondIndex : -1;
			if (secondIndex != -1 && altIds.length > secondIndex) {
				new_resource_id = altIds[secondIndex];
				if (new_resource_id != 65535) {
					new_nearby_resource = resourceCache.getResource(64, new_resource_id >> 16);
					new_resource_id &= 0xffff;
				}
			}
		}
		if (shadowed)
			flags |= 0x200;

		if (dummy != -2221)
			computeFlags(true, 10, -9, -74);

		if (oldResource.isEntryInteractive(true, type))
			flags |= 0x80;

		if (oldResource.isEntryVisible(type, false))
			flags |= 0x100;

		if (oldResource.isEntryActive(108, type))
			flags |= 0x400;

		if (old_nearby_resource != null) {
			if (old_nearby_resource.isEntryInteractive(true, old_resource_id))
				flags |= 0x80;

			if (old_nearby_resource.isEntryVisible(old_resource_id, false))
				flags |= 0x100;

			if (old_nearby_resource.isEntryActive(-95, old_resource_id))
				flags |= 0x400;
		}
		if (newResource != null) {
			if (newResource.isEntryInteractive(true, mangle))
				flags |= 0x80;

			if (newResource.isEntryVisible(mangle, false))
				flags |= 0x100;

			if (newResource.isEntryActive(95, mangle))
				flags |= 0x400;
		}
		if (new_nearby_resource != null) {
			if (new_nearby_resource.isEntryInteractive(true, new_resource_id))
				flags |= 0x80;

			if (new_nearby_resource.isEntryVisible(new_resource_id, false))
				flags |= 0x100;

			if (new_nearby_resource.isEntryActive(13, new_resource_id))
				flags |= 0x400;
		}
		flags |= 0x20;
		RenderModel result = model.copy((byte) 1, flags, true);
		// The primary pass passes 0 where getModelWithFlags passes its caller's value.
		result.applyAnimation(event_intensity_simple - 1, type, shadowed, mangle, 0, newResource, modelType, 16383, oldResource);
		// The alternate pass pairs old_nearby_resource with new_nearby_resource, which is null
		// when the second index had no alternate.
		if (old_nearby_resource != null)
			result.applyAnimation(event_intensity_simple - 1, old_resource_id, shadowed, new_resource_id, 0, new_nearby_resource, modelType, 16383, old_nearby_resource);

		return result;
	}

	/**
	 * Builds the same kind of flag word without touching a model. It returns 0 when the primary
	 * group is missing, otherwise 0x20 plus the bits found. Only when read is true do the altIds
	 * entries at animationId and index_values add to it.
	 */
	final int computeFlags(boolean read, int max_entries, int animationId, int index_values) {
		flagsCallCount++;
		int flags = 0;
		int type = modelIds[animationId];
		EntryGroup resource = resourceCache.getResource(64, type >> 16);
		type &= 0xffff;
		if (resource == null)
			return flags;

		int mangle = 0;
		EntryGroup cache2 = null;
		int secondIndex;
		if (extendedAnimation || CameraOrientation.perspectiveEnabled)
			secondIndex = index_values;
		else
			secondIndex = -1;

		// ~secondIndex != 0 is the same test as secondIndex != -1.
		if (~secondIndex != 0 && modelIds.length > secondIndex) {
			mangle = modelIds[secondIndex];
			cache2 = resourceCache.getResource(64, mangle >> 16);
			mangle &= 0xffff;
		}
		if (max_entries != 128)
			getModelWithFlags(86, -8, 94, 100, (byte) 70, -49, null, -7);

		if (shadowed)
			flags |= 0x200;

		if (resource.isEntryInteractive(true, type))
			flags |= 0x80;

		if (resource.isEntryVisible(type, false))
			flags |= 0x100;

		if (resource.isEntryActive(max_entries - 254, type))
			flags |= 0x400;

		if (cache2 != null) {
			if (cache2.isEntryInteractive(true, mangle))
				flags |= 0x80;

			if (cache2.isEntryVisible(mangle, false))
				flags |= 0x100;

			if (cache2.isEntryActive(18, mangle))
				flags |= 0x400;
		}
		if (altIds != null && read) {
			if (animationId < altIds.length) {
				int cache_id = altIds[animationId];
				if (cache_id != 65535) {
					EntryGroup old_resource2 = resourceCache.getResource(64, cache_id >> 16);
					cache_id &= 0xffff;
					if (old_resource2 != null) {
						if (old_resource2.isEntryInteractive(true, cache_id))
							flags |= 0x80;

						if (old_resource2.isEntryVisible(cache_id, false))
							flags |= 0x100;

						if (old_resource2.isEntryActive(103, cache_id))
							flags |= 0x400;
					}
				}
			}

			if (extendedAnimation || CameraOrientation.perspectiveEnabled) {
				secondIndex = index_values;
			} else
				secondIndex = -1;

			if (secondIndex != -1 && index_values < altIds.length) {
				int cache2_id = altIds[index_values];
				if (cache2_id != 65535) {
					EntryGroup old_resource2 = resourceCache.getResource(64, cache2_id >> 16);
					cache2_id &= 0xffff;
					if (old_resource2 != null) {
						if (old_resource2.isEntryInteractive(true, cache2_id))
							flags |= 0x80;

						if (old_resource2.isEntryVisible(cache2_id, false))
							flags |= 0x100;

						if (old_resource2.isEntryActive(-119, cache2_id))
							flags |= 0x400;
					}
				}
			}
		}
		return 0x20 | flags;
	}

	/**
	 * Applies one opcode's payload from stream to the fields. Codes matched by no branch, such as
	 * 4, read nothing and change nothing.
	 */
	private final void decodeOpcode(Packet stream, int opcode, int consider_models) {
		// Throws an ArithmeticException when (consider_models - 20) / 61 is zero.
		int check = -89 / ((consider_models - 20) / 61);
		// Opcode 1 reads a count, then count model types, then count low halves, then count high
		// halves; subtracting the negation adds them, so each modelIds value is high << 16 plus
		// low.
		if (opcode == 1) {
			int count = stream.readUShort((byte) -45);
			modelTypes = new int[count];
			for (int k1 = 0; count > k1; k1++)
				modelTypes[k1] = stream.readUShort((byte) -47);

			modelIds = new int[count];
			for (int j1 = 0; j1 < count; j1++)
				modelIds[j1] = stream.readUShort((byte) -111);

			for (int k1 = 0; count > k1; k1++)
				modelIds[k1] = (stream.readUShort((byte) -109) << 16) - -modelIds[k1];
		} else if (opcode == 2) {
			mapFunctionId = stream.readUShort((byte) -72);
		} else if (opcode == 3) {
			// Indices come from unsigned bytes, so 256 slots cover every one; a repeated index
			// just sets the same slot again.
			typeFilter = new boolean[256];
			int numTypes = stream.readUByte(114);

			for (int k1 = 0; numTypes > k1; k1++)
				typeFilter[stream.readUByte(116)] = true;

		} else if (opcode == 5)
			mapSize = stream.readUByte(80);
		else if (opcode == 6)
			animationId = stream.readUShort((byte) -17);
		else if (opcode != 7) {
			// In the nested else chains, 7 maps to textureId, 9 to ambientSoundType and 17 to
			// contourPriority.
			if (opcode == 8)
				minimapColor = stream.readUByte(118);
			else if (opcode != 9) {
				if (opcode == 10)
					clipType = stream.readUByte(-106);
				else if (opcode == 11)
					mapAreaType = stream.readUByte(85);
				else if (opcode == 12) {
					// The count is one byte, so there are at most 255 alternates; the two halves
					// are combined as in opcode 1.
					int altCount = stream.readUByte(-55);
					altIds = new int[altCount];
					for (int k1 = 0; k1 < altCount; k1++)
						altIds[k1] = stream.readUShort((byte) -76);

					for (int k1 = 0; altCount > k1; k1++)
						altIds[k1] = (stream.readUShort((byte) -36) << 16) + altIds[k1];
				} else if (opcode == 13) {
					// Reads a ushort array count, then a one-byte length for each array; the first
					// value is 24 bits and the rest are 16 bits. A zero length leaves that slot
					// null.
					int cacheId = stream.readUShort((byte) -94);
					extraIntArrays = new int[cacheId][];
					for (int k1 = 0; k1 < cacheId; k1++) {
						int length = stream.readUByte(-125);
						if (length > 0) {
							extraIntArrays[k1] = new int[length];
							extraIntArrays[k1][0] = stream.read24BitInt(-124);
							for (int j1 = 1; j1 < length; j1++)
								extraIntArrays[k1][j1] = stream.readUShort((byte) -7);
						}
					}
				} else if (opcode == 14)
					shadowed = true;
				else if (opcode == 15)
					extendedAnimation = true;
				else if (opcode == 16)
					flag16 = true;
				else if (opcode != 17) {
					if (opcode == 18)
						flag18 = true;
				} else
					contourPriority = stream.readUByte(88);
			} else
				ambientSoundType = stream.readUByte(-109);
		} else
			textureId = stream.readUShort((byte) -16);
		// Incremented after every branch, including codes that match nothing.
		decodeCount++;
	}

	/**
	 * Reads opcodes until a 0 terminator. Only a consider_models of -1 counts the call in
	 * readCallCount.
	 */
	final void readAll(int consider_models, Packet stream) {
		while (true) {
			int opcode = stream.readUByte(-106);
			if (opcode == 0) {
				if (consider_models == -1)
					readCallCount++;
				break;
			}

			// 87 gives (87 - 20) / 61 = 1, so the check in decodeOpcode divides by 1.
			decodeOpcode(stream, opcode, 87);
		}
	}

	static long sequence = 0L;
	static int instanceCount = 0;

	/**
	 * Acts only when phase is below -105. It replaces values still at -1 after decoding: clipType
	 * and ambientSoundType become 2 when opcode 3 set typeFilter, else 0. It therefore depends on
	 * running after readAll, since later opcodes could overwrite the values it picks.
	 */
	final void finishDecode(int phase) {
		if (phase < -105) {
			if (~clipType == 0) {
				if (typeFilter != null)
					clipType = 2;
				else
					clipType = 0;
			}

			if (~ambientSoundType == 0) {
				if (typeFilter != null)
					ambientSoundType = 2;
				else
					ambientSoundType = 0;
			}
			postProcessCount++;
		}
	}

	/**
	 * clipType and ambientSoundType start at -1, which means unset until finishDecode; animationId
	 * and textureId keep -1 when their opcodes are absent.
	 */
	public LocationDefinition() {
		mapSize = 5;
		shadowed = false;
		minimapColor = 99;
		animationId = -1;
		mapAreaType = 2;
		ambientSoundType = -1;
		clipType = -1;
		extendedAnimation = false;
		contourPriority = 0;
		flag16 = false;
		textureId = -1;
		flag18 = false;
	}

	/**
	 * Clears statePacket; lastAnimation is set to 94 unless triggered is 57.
	 */
	public static void resetStatics(byte triggered) {
		if (triggered != 57) {
			lastAnimation = 94;
		}
		statePacket = null;
	}

	static int readCallCount = 0;
	static int flagsCallCount = 0;
	static int modelCallCount = 0;
	static int buildCallCount = 0;
	static int decodeCount = 0;
	static int postProcessCount = 0;
	static int lastAnimation;
	static int lastSeenId = -1;

	boolean forceUpdate;
}
