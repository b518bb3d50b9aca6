/**
 * A model factory; also applies an event to a loaded interface group.
 */
final class ModelBuilder extends ModelFactory {
	/**
	 * Flags every component of the group for redraw, so the group is drawn again with the event
	 * applied. Empty slots are skipped.
	 */
	static final void applySlot(int event, RtInterface[] components, byte check) {
		// event is not read here; every non-null component is marked, whatever its kind.
		for (int index = 0; index < components.length; index++) {
			if (components[index] != null)
				ComponentRedraw.markDirty(components[index], 0);
		}
	}
}
