/**
 * Starts loading the region around a centre zone (8 tiles a zone): the client goes to the given
 * loading state, the centre is kept, and the scene's base tile moves so the centre zone sits in
 * the middle of the scene. Also holds the particle count of the last frame.
 */
class CollisionB {
	static int lastParticleCount;
	// The scene layer of each loc shape: 0 wall (shapes 0 to 3), 1 wall decoration (4 to 8), 2
	// interactive object (9 to 21), 3 ground decoration (22).
	static int[] slotMasks = { 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3 };

	static final void loadRegions(int centreZ, boolean dynamic, int plane, int centreX, int state) {
		ThresholdOperation.set_client_state(state, (byte) 125);
		RegionCentre.spareCounter = centreX;
		CameraY.idleCount = centreZ;
		// Example: centreX 400 with size_x 104 gives (400 - 6) * 8 = 3152.
		NewsItem.region_x = (centreX - (SceneSize.size_x >> 4)) * 8;
		FileOnDisk.region_z = (centreZ - (WhirlpoolDigest.size_z >> 4)) * 8;
	}

	/**
	 * The region packet (LocModelBuilder.REBUILD_REGION_NORMAL): the local player's tile, packed
	 * as plane << 28 | x << 14 | z, then four location keys (ints) for each region of the scene
	 * around it, x and then z ascending. The regions' map file ids are looked up by name in
	 * archive 5 (m and l the terrain and locations, n the NPC spawns, um and ul their underwater
	 * versions) for the scene of the map size setting, the client goes to the game's loading state 11 with the player's zone as centre,
	 * and the player is placed on its tile.
	 */
	static final void rebuildRegion(Packet packet) {
		int position = packet.readInt(false);
		// plane sits in bits 28 to 29, x in bits 14 to 27 and z in bits 0 to 13.
		int plane = position >> 28 & 3;
		int x = position >> 14 & 0x3fff;
		int z = position & 0x3fff;
		NoiseSource.setMapSize((byte) 103, GameSettings.preferences.mapSize);
		// 4 bytes of position, then 16 bytes (four ints) for each region.
		int count = (PacketLength.packetLength - 4) / 16;
		LocTypeUtil.keys = new int[count][4];
		ColorEffect.regionIds = new int[count];
		LandscapeFileIds.ids = new int[count];
		TextureLoader.landscapeFileIds = new int[count];
		NpcSpawnIds.ids = new int[count];
		MapWaterData.underwaterLandscapeIds = new int[count];
		UnderwaterLocationIds.ids = new int[count];
		MapLandscapeData.landscapes = new byte[count][];
		MapPlaneData.locations = new byte[count][];
		MapFileData.npcSpawns = new byte[count][];
		UnderwaterLandscapeData.landscapes = new byte[count][];
		Alignment.underwaterLocations = new byte[count][];
		int slot = 0;
		// Regions are 8 zones wide and the range reaches half a scene each side. Example: x 3200
		// is zone 400, and size_x 104 gives zones 394 to 406, so regions 49 to 50.
		for (int regionX = ((x >> 3) - (SceneSize.size_x >> 4)) / 8; regionX <= ((x >> 3) + (SceneSize.size_x >> 4)) / 8; regionX++) {
			for (int regionZ = ((z >> 3) - (WhirlpoolDigest.size_z >> 4)) / 8; regionZ <= ((z >> 3) + (WhirlpoolDigest.size_z >> 4)) / 8; regionZ++) {
				for (int key = 0; key < 4; key++)
					LocTypeUtil.keys[slot][key] = packet.readInt(false);
				String name = regionX + "_" + regionZ;
				// Example: region 49, 50 packs as 49 << 8 | 50 = 12594.
				ColorEffect.regionIds[slot] = regionX << 8 | regionZ;
				LandscapeFileIds.ids[slot] = Archive5Holder.archive5.getGroupId(0, "m" + name);
				TextureLoader.landscapeFileIds[slot] = Archive5Holder.archive5.getGroupId(0, "l" + name);
				NpcSpawnIds.ids[slot] = Archive5Holder.archive5.getGroupId(0, "n" + name);
				MapWaterData.underwaterLandscapeIds[slot] = Archive5Holder.archive5.getGroupId(0, "um" + name);
				// slot moves on only here, so all of a region's arrays share one index.
				UnderwaterLocationIds.ids[slot++] = Archive5Holder.archive5.getGroupId(0, "ul" + name);
			}
		}
		NpcDefinition.regionMode = 0;
		// Centre given in zones (x >> 3); loadRegions sets region_x and region_z, which teleport
		// uses below.
		loadRegions(z >> 3, false, plane, x >> 3, 11);
		// Made on the first region load and reused after it.
		if (NpcAnimator.selfPlayer == null)
			NpcAnimator.selfPlayer = new PlayerEntity();
		NpcAnimator.selfPlayer.height_level = (byte) plane;
		PlaneState.currentPlane = plane;
		// The tile relative to the new base, so this must come after loadRegions.
		NpcAnimator.selfPlayer.teleport(x - NewsItem.region_x, z - FileOnDisk.region_z, (byte) -120);
	}

	/**
	 * Whether bit 16 (0x10000) of flags is set.
	 */
	static final boolean collidesB(int id, byte check, int flags) {
		// Only flags matters; id and check are ignored.
		return (flags & 0x10000) != 0;
	}
}
