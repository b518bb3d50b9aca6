/**
 * The packet sent once a region is loaded.
 */
final class LocationDecoder {
	/**
	 * Made once; every map-loaded message reuses this descriptor.
	 */
	static OutgoingPacket mapLoadedPacket = new OutgoingPacket(48, 4);
}
