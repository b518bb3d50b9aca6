final class WindowFactory {

	// 5000 slots, allocated when the terrain is set up.
	static WindowNode[] nodes;
	static int button9Count;
}
