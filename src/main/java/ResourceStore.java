class ResourceStore {
	static Sprite[] defaultHealthBar;
}
