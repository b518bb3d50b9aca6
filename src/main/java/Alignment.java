/**
 * Computes where an item of a given size starts within a span by comparing this instance with
 * three holder constants: start gives 0, center half the leftover space, end all of it, and any
 * other instance gives 0.
 */
final class Alignment {
	static int[] intCache = null;
	static int toStringCount;
	static byte[][] byteCache;
	@Override
	public final String toString() {
	toStringCount++;
	throw new IllegalStateException();
	}
	// Offset of an item of the given size inside the available space, which is at least FileOnDisk.minimumValue
	final int computeOffset(int value, int mode, int size) {
	computeCount++;
	// Example: value 100 and size 40 give 30 for center and 60 for end; the center division
	// truncates toward zero.
	int clamped = value < FileOnDisk.minimumValue ? FileOnDisk.minimumValue : value;
	if (mode != 2) byteCache = null  ;
	if (this == StartAlignmentHolder.START) return 0;
	if (CenterAlignmentHolder.CENTER == this) return (-size + clamped) / 2;
	if (EndAlignmentHolder.END == this) return -size + clamped;
	return 0;
	}
	public static void clearCaches(int i) {
	intCache = null;
	byteCache = null;
	if (i != 7640) clearCaches(73)  ;
	}
	static int computeCount;
	public Alignment() {}
	static byte[][] underwaterLocations;
	static int[] alignments;
}
