/**
 * Decodes the landscape file of each region of the scene into a region scene.
 */
final class LandscapeDecoder {
	/**
	 * Each region's file goes to the scene at the region's offset from the scene base: region x is
	 * above bit 8 of its id and region z in the low byte, 64 tiles each: its tiles, then the
	 * records after them. Regions without a file are skipped.
	 */
	static final void decode(boolean flag, byte[][] landscapes, SceneMapLoader region) {
		for (int index = 0; index < landscapes.length; index++) {
			byte[] data = landscapes[index];
			if (data == null)
				continue;
			// Region id 12850 (0x3232) is x 50, z 50, base tile 3200; subtracting the scene base
			// gives the offset.
			int baseX = 64 * (ColorEffect.regionIds[index] >> 8) - NewsItem.region_x;
			int baseZ = 64 * (ColorEffect.regionIds[index] & 0xff) - FileOnDisk.region_z;
			Packet buffer = new Packet(data);
			// Both decoders share the buffer, so the tiles must be read before the records after
			// them.
			region.decodeTiles(buffer, baseX, baseZ);
			region.decodeTerrainMap(baseX, null, 95, GraphicsToolkit.graphics_toolkit, buffer, baseZ);
		}
	}
}
