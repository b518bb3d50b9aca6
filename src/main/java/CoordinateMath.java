/**
 * The archive group of a definition id: definitions are stored 128 to a group.
 */
class CoordinateMath {
	static final int toChunkCoordinate(boolean check, int id) {
		// This is an unsigned shift: id 300 falls in group 2, and a negative id gives a large
		// positive group.
		return id >>> 7;
	}
}
