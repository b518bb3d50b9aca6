/**
 * Number of local players in the overlay pass.
 */
class IndexTable {
	static int localCount;
}
