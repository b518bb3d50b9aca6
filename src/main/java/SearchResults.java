/**
 * The item ids that the last item search found (ReferenceNode.searchItems); null when it found
 * too many.
 */
final class SearchResults {
	static short[] result_id_buffer;
}
