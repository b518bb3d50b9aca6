/**
 * Holds Js5 archive 31, opened during start-up.
 */
final class Archive31Holder {
	static Js5 archive31;
}
