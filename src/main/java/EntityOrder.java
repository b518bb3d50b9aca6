/**
 * Holder of the ids of the actors linked to the actors listed in AlignmentMode.entityIds.
 */
class EntityOrder {
	/**
	 * Stays null until assigned elsewhere; this class only holds it.
	 */
	static int[] orderIds;
}
