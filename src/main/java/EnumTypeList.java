/**
 * The list of enum types. No enum type is decoded, so the list keeps none.
 */
final class EnumTypeList {
	/**
	 * Drops the decoded enum types; there are none to drop.
	 */
	final void clearEnumTypes(int check) {
	}
}
