class Frames {
	static Object frameLoader;
}
