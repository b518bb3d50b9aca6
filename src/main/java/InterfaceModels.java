class InterfaceModels {
	/**
	 * Queues the sprite of an item component to be drawn on the toolkit: the item, a stack of
	 * one, the component's outline width and tint colour.
	 */
	static final void prepare(byte check, RtInterface component, Canvas2D toolkit) {
		ItemSpriteRequest request = new ItemSpriteRequest();
		request.group = component.obj_id;
		request.file = 1;
		request.offset = component.outline_width;
		// sizeY carries the tint colour and offset the outline width.
		request.sizeY = component.tint_colour;
		Node.itemSpriteQueue.addLast(request, 0);
	}
}
