/**
 * The list of identity kit types (the body parts of player appearances); their definitions are
 * kept by the kit loader SceneModelHelper.spotAnimationLoader.
 */
final class IdentityKitTypeList {
	/**
	 * Drops the cached identity kit definitions that are no longer in use.
	 */
	final void clearIdentityKits(boolean check) {
		SceneModelHelper.spotAnimationLoader.clear((byte) -100);
	}
}
