/**
 * A toolkit object built from six values by the toolkit's create method. Also holds the sizing
 * step of the interface layout.
 */
abstract class DebugConsole {
	static int sizeCount;

	/**
	 * Sizes a component in a parent of parentWidth by parentHeight into index_base (width) and
	 * margin_x (height). The width and height modes (byte_4145, byte_4232) read the decoded width
	 * and height as: 0 the size itself, 1 what the parent leaves over (the parent's size minus
	 * it), 2 a share of the parent's size in 1/16384ths; any other mode as 0. On a full layout a
	 * component whose size changed is drawn again.
	 */
	static final void debugInterface(int check, boolean full, int parentWidth, RtInterface component, int parentHeight) {
		sizeCount++;
		int oldWidth = component.index_base;
		int oldHeight = component.margin_x;
		// Mode 2 example: width 8192 in a parent 300 wide gives 8192 * 300 >> 14 = 150.
		component.index_base = layoutSize(component.byte_4145, component.width, parentWidth);
		component.margin_x = layoutSize(component.byte_4232, component.height, parentHeight);
		// Only a full layout redraws on a change; a partial layout flags nothing here.
		if (full && (component.index_base != oldWidth || component.margin_x != oldHeight))
			ComponentRedraw.markDirty(component, 0);
	}

	private static int layoutSize(int mode, int size, int parentSize) {
		if (mode == 1)
			return parentSize - size;
		if (mode == 2)
			return size * parentSize >> 14;
		return size;
	}
}
