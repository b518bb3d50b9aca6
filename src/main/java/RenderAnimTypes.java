/**
 * Holds the shared list that loads render-animation definitions and caches the decoded ones.
 */
class RenderAnimTypes {
	static RenderAnimTypeList renderAnimTypeList;
}
