/**
 * Draws laid-out interface components with the toolkit.
 */
final class ComponentRenderer {
	static int drawCount;

	/**
	 * Draws the components that hang from parentId (-1 for the top components of a group), each
	 * at its laid-out place (layout_x, layout_y; index_base by margin_x) moved by offsetX and
	 * offsetY, clipped to clipLeft, clipTop to clipRight, clipBottom. A container (type 0) then
	 * draws its children inside its own bounds, moved back by its scroll position; a hidden
	 * component is drawn with none of its children. A rectangle (type 3) is filled or outlined in
	 * its colour, text (4) is drawn in its font and colour from the top left, a sprite (5) at its
	 * place and a line (9) from its top left to its bottom right corner. The clip is left as
	 * given. region is the redraw region being drawn, -1 for all.
	 */
	static final void drawComponents(RtInterface[] components, int offsetY, int clipRight, int offsetX, int parentId, int clipLeft, int region, int clipTop, int clipBottom, byte check) {
		drawCount++;
		Canvas2D canvas = GraphicsToolkit.graphics_toolkit;
		for (int index = 0; index < components.length; index++) {
			RtInterface component = components[index];
			if (component == null || component.linked_id != parentId || component.hidden)
				continue;
			int x = component.layout_x + offsetX;
			int y = component.layout_y + offsetY;
			int width = component.index_base;
			int height = component.margin_x;
			int left = Math.max(x, clipLeft);
			int top = Math.max(y, clipTop);
			int right = Math.min(x + width, clipRight);
			int bottom = Math.min(y + height, clipBottom);
			if (left >= right || top >= bottom)
				continue;
			canvas.ca(left, top, right, bottom);
			if (component.type == 0) {
				drawComponents(components, y - component.draw_order, right, x - component.flags_extra, component.id_dword, left, region, top, bottom, check);
			} else if (component.type == 3) {
				if (component.filled)
					canvas.C(x, y, width, height, component.default_colour, 0);
				else
					canvas.drawRect(x, y, width, height, component.default_colour, 0);
			} else if (component.type == 4) {
				Font2 font = component.getFontSet(canvas, 0);
				if (font != null)
					font.drawString(component.label, x, y + font.metrics.ascent, component.default_colour, 0, null, null);
			} else if (component.type == 5) {
				Sprite sprite = component.getModel(-41, canvas);
				if (sprite != null)
					sprite.draw(x, y);
			} else if (component.type == 9) {
				canvas.drawLine(x, y, x + width, y + height, component.default_colour, 0);
			}
		}
		canvas.ca(clipLeft, clipTop, clipRight, clipBottom);
	}
}
