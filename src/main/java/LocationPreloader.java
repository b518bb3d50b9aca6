/**
 * Checks that the models of a region's locations are loaded before the region is built.
 */
final class LocationPreloader {
	/**
	 * Walks a location file (as the scene decodes it: location id deltas, then per location packed
	 * position deltas each followed by a shape and rotation byte) and asks the models archive for the
	 * model of every location that lies inside the scene, borders excluded. True when all of them
	 * are ready.
	 */
	static final boolean preload(int sizeZ, int offsetX, int offsetZ, int check, int sizeX, byte[] data) {
		boolean ready = true;
		Packet buffer = new Packet(data);
		// Starts at -1, so a first delta of 1 names id 0.
		int locId = -1;
		while (true) {
			int idDelta = buffer.readExtendedUSmart((byte) 100);
			if (idDelta == 0)
				break;
			locId += idDelta;
			int position = 0;
			boolean checked = false;
			while (true) {
				int positionDelta = buffer.readUSmart((byte) 108);
				if (positionDelta == 0)
					break;
				// Each delta is stored plus one, because 0 ends the list; a stored 1 keeps the
				// same position.
				position += positionDelta - 1;
				// The position packs x in bits 6 to 11 and z in bits 0 to 5: 130 is x 2, z 2.
				int localZ = position & 0x3f;
				int localX = position >> 6 & 0x3f;
				// The shape and rotation byte is read only to step past it.
				buffer.readUByte(-89);
				int x = offsetX + localX;
				int z = offsetZ + localZ;
				// Only the first placement inside the scene is checked, since one model serves
				// every copy of the location.
				if (!checked && x > 0 && z > 0 && x < sizeX - 1 && z < sizeZ - 1) {
					LocType type = WindowState.npc_type_list.list(locId, false);
					if (type.modelFile != -1 && !ModelArchive.archive7.isFileReady((byte) 96, type.modelFile, 0))
						ready = false;
					checked = true;
				}
			}
		}
		return ready;
	}
}
