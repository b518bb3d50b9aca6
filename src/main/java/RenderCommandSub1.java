class RenderCommandSub1 {
	static int shift;
	static int tileShift;
}
