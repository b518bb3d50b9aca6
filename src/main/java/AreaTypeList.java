/**
 * The list of area types. No area type is decoded, so the list keeps none.
 */
final class AreaTypeList {
	/**
	 * Drops the decoded area types; there are none to drop.
	 */
	final void clearAreaTypes(int check) {
	}
}
