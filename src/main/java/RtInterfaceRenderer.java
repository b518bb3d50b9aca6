class RtInterfaceRenderer {
	// Height of the container the game canvas sits in, without a frame's borders.
	static int windowHeight;
	static float texU;
	static Js5 key;
	static Js5 archive15;
}
