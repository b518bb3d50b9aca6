/**
 * The facing of each step direction: the index holds the axes moved in a step, 1 for +z, 2 for -z,
 * 4 for +x and 8 for -x (as GameUtils.updateActorMovement records them), and the value is the yaw
 * it turns the actor to for that heading.
 */
final class DirectionTable {
	/**
	 * Index 5 (+z with +x) is 10240; combinations like 3 (+z with -z) hold 0.
	 */
	static int[] angles = { 0, 8192, 0, 0, 12288, 10240, 14336, 0, 4096, 6144, 2048, 0, 0, 0, 0, 0 };
}
