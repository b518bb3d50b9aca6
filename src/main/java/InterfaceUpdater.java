/**
 * The placing step of the interface layout.
 */
final class InterfaceUpdater {
	static int placeCount;

	/**
	 * Places a sized component (index_base by margin_x) in a parent of parentWidth by parentHeight,
	 * into layout_x and layout_y. The x and y modes (byte_4220, byte_4200) read the decoded offsets
	 * (rel_x_offset, rel_y) as: 0 from the parent's left or top edge, 1 from the centred place, 2
	 * from the right or bottom edge inwards; any other mode as 0.
	 */
	static final void updateInterface(byte check, int parentWidth, RtInterface component, int parentHeight) {
		placeCount++;
		component.layout_x = place(component.byte_4220, component.rel_x_offset, component.index_base, parentWidth);
		component.layout_y = place(component.byte_4200, component.rel_y, component.margin_x, parentHeight);
	}

	private static int place(int mode, int offset, int size, int parentSize) {
		if (mode == 1)
			return (parentSize - size) / 2 + offset;
		if (mode == 2)
			return parentSize - size - offset;
		return offset;
	}
}
