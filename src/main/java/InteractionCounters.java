/**
 * Two static ints, npcClick1Count and objectClick3Count, each zero until changed.
 */
class InteractionCounters {
	static int npcClick1Count;
	static int objectClick3Count;
}
