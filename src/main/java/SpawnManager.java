/**
 * Static helpers for placing and queuing world entities, plus spawn placement values set by the
 * constructor. queueSpawn builds an EntityAttachment from a loc type, else an NPC, else a player.
 * It computes positions at 512 units per tile and stores the result in the collection for that
 * kind. getOrLoadTile loads missing tiles on demand, and canUseNpcType checks whether a type's
 * referenced file is cached. queueMessageByType dispatches scripts by type code, and
 * addMessageEntry queues sounds.
 */
class SpawnManager implements PacketParserProvider {

	static boolean using_object_tag = false;
	int spawnId;
	int spawnX;
	AlignmentMode alignmentMode;
	int spawnWidth;
	Alignment alignment;
	int spawnHeight;
	int spawnDepth;
	static int messageCalls = 0;
	static int targetCalls = 0;
	static int parserCalls = 0;
	static int spawnCalls = 0;
	static int messageEntryCalls = 0;
	static int npcCheckCalls = 0;
	static int[] scratchInts;

	@Override
	public PacketParser getPacketParser(int check) {
		++parserCalls;
		if (check != -14151) {
			return null;
		} else {
			return null;
		}
	}

	static final void queueMessageByType(byte guard, int value, int type, int target) {
		if (guard <= 68) {
			queueMessageByType((byte)101, 41, 27, 26);
		}
		++messageCalls;
		// Only these five type codes run a script, each its own; any other type does nothing
		// beyond the counter.
		if (type == 1003) {
			ClientScript2Runtime.runScript(ScriptHolderA.script, target, value);
		} else if (type == 1001) {
			ClientScript2Runtime.runScript(ScriptHolderB.script, target, value);
		} else if (type == 1010) {
			ClientScript2Runtime.runScript(ViewportPosition.script, target, value);
		} else if (type == 1006) {
			ClientScript2Runtime.runScript(ScriptHolderC.script, target, value);
		} else if (type == 1011) {
			ClientScript2Runtime.runScript(ScriptHolderD.script, target, value);
		}

	}

	static final void setActorTarget(int valueA, int mode, int valueB, int id) {
		++targetCalls;
		// Only mode 0 creates a change node; other modes just count the call.
		if (mode == 0) {
			PendingChangeNode node = NodeFactory.create(11, id, 1403048928);
			node.setActive(true);
			node.valueB = valueB;
			node.valueA = valueA;
		}

	}

	static final ViewportOffset getOrLoadTile(int plane, int x, int z) {
		if (TileGrid.tiles[plane][x][z] == null) {
			// A column counts as bridged when plane 0 holds a tile with a next link; then a
			// missing tile on the top plane is not loaded, so with planeCount 4 a bridged plane 3
			// returns null.
			boolean bridged = TileGrid.tiles[0][x][z] != null && TileGrid.tiles[0][x][z].next != null;
			if (bridged && plane >= SceneLevels.planeCount - 1) {
				return null;
			}

			CameraZoom.loadTile(plane, x, z);
		}

		return TileGrid.tiles[plane][x][z];
	}

	public static void clearScratchInts(byte check) {
		// Integer division makes the divisor zero for check from -39 to 43, which throws
		// ArithmeticException before the array is cleared.
		int quotient = -92 / ((2 - check) / 42);
		scratchInts = null;
	}

	static final boolean canUseNpcType(byte check, Interface22 source) {
		++npcCheckCalls;
		LocType locType = WindowState.npc_type_list.list(source.getTypeId(-18971), false);
		// ~id == 0 holds only for id -1, which is accepted without loading anything; fileId below
		// is tested the same way.
		if (~locType.id == 0) {
			return true;
		} else {
			if (check != 98) {
				queueMessageByType((byte)105, 15, -107, 99);
			}

			CacheSpriteLoader archive = MapSceneTypes.mapSceneTypeList.load(locType.id, true);
			if (~archive.fileId == 0) {
				return true;
			} else {
				return archive.isFileCached(-25614);
			}
		}
	}

	SpawnManager(AlignmentMode alignmentMode, Alignment alignment, int spawnId, int spawnX, int spawnWidth, int spawnHeight, int spawnDepth) {
		super();
		this.spawnWidth = spawnWidth;
		this.spawnX = spawnX;
		this.spawnId = spawnId;
		this.spawnDepth = spawnDepth;
		this.spawnHeight = spawnHeight;
		this.alignment = alignment;
		this.alignmentMode = alignmentMode;
	}

	static final void queueSpawn(byte check, PlayerEntity player, int orientation, LocType locType, int x, int tileY, NPC npc, int z) {
		++spawnCalls;
		EntityAttachment spawn = new EntityAttachment();
		spawn.tileY = tileY;
		spawn.typeId = x << 9;
		spawn.lastX = z << 9;
		if (locType != null) {
			spawn.locType = locType;
			int width = locType.sizeX;
			int length = locType.sizeY;
			// For orientation 1 or 3 the footprint's sizes swap; a 2 by 3 type at x = 10 with
			// orientation 1 gets tileX (10 + 3) << 9 = 6656, since + binds tighter than <<.
			if (orientation == 1 || orientation == 3) {
				width = locType.sizeY;
				length = locType.sizeX;
			}

			spawn.tileX = x + width << 9;
			spawn.rotation = locType.defaultRotation;
			spawn.fixedSize = locType.solid;
			spawn.offsetX = z + length << 9;
			spawn.heightOffset = locType.heightOffset << 9;
			spawn.showName = locType.showName;
			spawn.modelId = locType.modelId;
			spawn.sizeHeight = locType.sizeHeight;
			spawn.sizeWidth = locType.sizeWidth;
			spawn.values = locType.sequenceIds;
			if (locType.animationIds != null) {
				spawn.active = true;
				spawn.refreshLocModel(check ^ 0xffffb3bf);
			}

			if (spawn.values != null) {
				// Picks a random index from sizeHeight up to rotation - 1 when rotation exceeds
				// sizeHeight.
				spawn.sequenceIndex = (int)(Math.random() * (spawn.rotation - spawn.sizeHeight)) + spawn.sizeHeight;
			}

			LocSoundQueue.locQueue.addLast(spawn, (byte)122);
		} else if (npc != null) {
			spawn.npc = npc;
			NpcDefinition definition = npc.definition;
			if (definition.transforms != null) {
				spawn.active = true;
				definition = definition.getTransformed(Vars.varProvider, 0);
			}

			// When no definition is left, the spawn is still queued with only its base coordinates
			// and npc set.
			if (definition != null) {
				spawn.offsetX = z + definition.offset << 9;
				spawn.tileX = x + definition.offset << 9;
				spawn.modelId = GameRenderer.getDisplayId(false, npc);
				spawn.showName = definition.showName;
				spawn.heightOffset = definition.heightOffset << 9;
				spawn.sizeWidth = definition.renderWidth;
			}

			EntityAttachment.layers.addLast(spawn, (byte)122);
		} else if (player != null) {
			spawn.player = player;
			spawn.tileX = player.getSize((byte)-126) + x << 9;
			spawn.offsetX = player.getSize((byte)-127) + z << 9;
			spawn.modelId = ClientStream.getModelId(0, player);
			spawn.heightOffset = player.heightOffset << 9;
			spawn.sizeWidth = player.sizeWidth;
			spawn.showName = player.hasDisplayName;
			// Players go into locEntries keyed by player.index instead of being appended to a
			// list.
			ClientState.locEntries.put(player.index, 1, spawn);
		}

		if (check != -95) {
			scratchInts = null;
		}

	}

	static final void addMessageEntry(int value, int amount, boolean secondary, int entryId, int extra, int guard, int count) {
		if (guard > -58) {
			using_object_tag = true;
		}
		++messageEntryCalls;
		// Queues only when the volume for the sound's kind is nonzero, amount is nonzero, entryId
		// isn't -1 and fewer than 50 are pending; secondary sounds use the area volume and type 3,
		// others the effect volume and type 2.
		if ((secondary ? GameSettings.preferences.areaSoundVolume : GameSettings.preferences.soundEffectVolume) != 0 && amount != 0 && QueuedSoundCount.frameCount < 50 && entryId != -1) {
			// The pre-increment minus one stores at the old count: with 3 queued, the sound goes
			// to index 3 and the count becomes 4.
			GreyscaleOperation.cacheEntries[++QueuedSoundCount.frameCount - 1] = new QueuedSound(secondary ? (byte)3 : (byte)2, entryId, amount, count, value, extra);
		}

	}

	static int[] customCounts;
}
