class ScratchBuffers {
	static int[] ids = new int[1];
}
