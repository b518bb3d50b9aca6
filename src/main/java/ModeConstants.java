/**
 * Abstract base whose subclasses copy a reference node for a version; its static check accepts
 * only modes 4, 8 and 11.
 */
abstract class ModeConstants {
	abstract ReferenceNode copyFor(int version, ReferenceNode node);
	static TaggedValue live = new TaggedValue("LIVE", 0);
	static int checkCount;
	static final boolean isModeValid(int mode, int seed) {
	int unused = 21 % ((seed + 37) / 50);
	checkCount++;
	if (mode == 4 || mode == 8 || mode == 11) return true;
	return false;
	}
	public static void clearStatics(int i) {
	live = null;
	if (i != 8182) live = null  ;
	}
}
