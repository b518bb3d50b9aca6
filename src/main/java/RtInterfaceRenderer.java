class RtInterfaceRenderer {
	// Height of the container the game canvas sits in, without a frame's borders.
	static int windowHeight;
	static float texU;
	// Archive 15, opened during start-up; PositionNode sends its checksum.
	static Js5 archive15;
}
