/**
 * Asks for a component to be drawn again. The redraw regions are not tracked per component, so
 * every region is flagged.
 */
class ComponentRedraw {
	static final void markDirty(RtInterface component, int check) {
		// A null component flags nothing.
		if (component == null)
			return;
		// redrawFlags must hold at least 100 entries.
		for (int index = 0; index < 100; index++)
			VisibilityHolder.redrawFlags[index] = true;
	}
}
