/**
 * An actor's current facing, in 14-bit angle units (0 to 16383).
 */
final class ActorYaw {
	int yaw;

	final int getYaw(boolean check) {
		// check is not read; the stored facing is returned as is.
		return yaw;
	}

	ActorYaw() {
	}
}
