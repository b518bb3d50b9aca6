/**
 * Position of the next result to show in SearchResults.result_id_buffer; a new search resets it.
 */
final class SearchCursor {
	static int result_buffer_ptr;
}
