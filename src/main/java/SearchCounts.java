/**
 * The number of item ids in SearchResults.result_id_buffer; -1 when the search found too many.
 */
final class SearchCounts {
	static int result_buffer_size;
}
