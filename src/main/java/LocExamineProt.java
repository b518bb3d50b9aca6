/**
 * Client packet sent to examine a location.
 */
final class LocExamineProt {
	static OutgoingPacket OPLOCEXAMINE = new OutgoingPacket(20, 2);
}
