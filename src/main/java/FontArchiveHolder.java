class FontArchiveHolder {
	static Js5 fontArchive;
}
