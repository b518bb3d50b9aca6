final class WindowWidthHolder {

	// Width of the container the game canvas sits in, without a frame's borders.
	static int canvasWidth;
	static int loadCount;

	// The metrics of font id from file 0 of its group, or null while the file is not there.
	static final RtFontMetrics loadMetrics(boolean flag, Js5 archive, int id) {
		// Counts every call, including the ones that find no file.
		loadCount++;
		return RtFontMetrics.load(22121, 0, archive, id);
	}
}
