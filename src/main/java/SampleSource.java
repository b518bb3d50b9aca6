class SampleSource {
	static Js5 archive;
}
