class RenderCommandSub1 {
	static int shift;
	// The scene's tile size in units as a power of two, set with the terrain (AppletHolder).
	static int tileShift;
}
