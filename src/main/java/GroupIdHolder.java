/**
 * Group id of the music track to load next.
 */
class GroupIdHolder {
	static int unusedCounterB;
}
