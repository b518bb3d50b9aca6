/**
 * Holds one shared int, ignoreChangeCount, which starts at zero.
 */
class SocialCounters {
	static int ignoreChangeCount;
}
