/**
 * The size of 4 is the two shorts of x and z, two bytes each.
 */
final class WalkProt {

	// Absolute x and z of the clicked tile, two shorts.
	static OutgoingPacket WALK_PACKET = new OutgoingPacket(173, 4);
}
