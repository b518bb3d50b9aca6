/**
 * Decodes the location file of each region of the scene into a region scene, and the packet sent once a region is loaded.
 */
final class LocationDecoder {
	static OutgoingPacket mapLoadedPacket = new OutgoingPacket(48, 4);

	/**
	 * Each region's locations go to the scene at the region's offset from the scene base, with
	 * their collision in the scene's collision maps. Regions without a file are skipped.
	 */
	static final void drawRegionTiles(byte[][] locations, int check, SceneMapLoader region) {
		for (int index = 0; index < locations.length; index++) {
			byte[] data = locations[index];
			if (data == null)
				continue;
			int baseX = 64 * (ColorEffect.regionIds[index] >> 8) - NewsItem.region_x;
			int baseZ = 64 * (ColorEffect.regionIds[index] & 0xff) - FileOnDisk.region_z;
			region.decodeLocationsSecondary(29924, baseX, GraphicsToolkit.graphics_toolkit, ClientReset.collisionMaps, baseZ, data);
		}
	}
}
