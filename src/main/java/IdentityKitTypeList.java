/**
 * The list of identity kit types (the body parts of player appearances). No identity kit type is
 * decoded, so the list keeps none.
 */
final class IdentityKitTypeList {
	/**
	 * Drops the decoded identity kit types; there are none to drop.
	 */
	final void clearIdentityKits(boolean check) {
	}
}
