class RegionSettings {
	static boolean enabled;
}
