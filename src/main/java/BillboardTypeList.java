/**
 * The list of billboard types. No billboard type is decoded, so the list keeps
 * none.
 */
final class BillboardTypeList {
	/**
	 * Drops the decoded billboard types; there are none to drop.
	 */
	final void clearBillboards(int check) {
	}
}
