final class TextureFilters {

	// Linear filtering; any other mode filters nearest.
	static FilterMode linearFilter = new FilterMode();
}
