class RtInterfaceRenderer {
	static int windowHeight;
	static float texU;
	static Js5 archive15;
}
