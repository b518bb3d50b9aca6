class RegionArchiveHolder {
	static Js5 archive;
}
