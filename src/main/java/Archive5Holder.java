/**
 * Holds Js5 archive 5, opened during start-up.
 */
final class Archive5Holder {
	static Js5 archive5;
}
