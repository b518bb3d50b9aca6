/**
 * Lays out interface components against the size of the component (or window) that holds them.
 */
class InterfaceRefresher {
	static int refreshCount;

	/**
	 * Called after a resize while a root interface is open: lays the root interface out again for
	 * the canvas's new size.
	 */
	static final void refresh(boolean full, int check) {
		// The top interface is laid out over the canvas's full width and height.
		DrawQueueNode.queueDraw(ViewportSize.width, RefreshCounter.emptyIndex, FileOnDisk.canvasHeight, full, true);
	}

	/**
	 * Lays out, from index level on, every component of interfaces that hangs from parentId (its
	 * linked_id; -1 for the top components of an interface), in a parent of width by height: its
	 * size first, then its place, then its scroll position clamped to [0, scroll size - size].
	 * Containers (type 0) then lay out their own children the same way.
	 */
	static final void refreshInterfaceChildren(int level, int width, boolean full, int parentId, RtInterface[] interfaces, int height) {
		refreshCount++;
		// Components before level are skipped. Among the rest, only parentId decides which are
		// laid out.
		for (int index = level; index < interfaces.length; index++) {
			RtInterface component = interfaces[index];
			if (component != null && component.linked_id == parentId) {
				// Size comes before place, since updateInterface places by the size just set.
				DebugConsole.debugInterface(91, full, width, component, height);
				InterfaceUpdater.updateInterface((byte) -109, width, component, height);
				// The upper cap comes first, so a scroll size below the size ends at 0.
				if (component.flags_extra > component.scroll_x_max - component.index_base)
					component.flags_extra = component.scroll_x_max - component.index_base;
				// For example, with scroll size 50 and size 80, the cap gives -30 and this lifts
				// it to 0.
				if (component.flags_extra < 0)
					component.flags_extra = 0;
				// The same clamp for y, with scroll_y_max and margin_x.
				if (component.draw_order > component.scroll_y_max - component.margin_x)
					component.draw_order = component.scroll_y_max - component.margin_x;
				if (component.draw_order < 0)
					component.draw_order = 0;
				// Only containers go deeper; components of other types get no children laid out.
				if (component.type == 0)
					DelegatingCanvas.refreshInterface(component, full, (byte) 85);
			}
		}
	}
}
