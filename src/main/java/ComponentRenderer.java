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
	 * its colour, text (4) is drawn in its font and colour (see drawText), a sprite (5) at its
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
					drawText(font, component.label, x, y, width, height, component.text_x, component.text_y, component.default_colour);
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

	/**
	 * Draws text in the box x, y, width by height: wrapped to the width by the font's metrics
	 * (into the shared StateHelper.strings), its lines a line height apart, each placed across
	 * by alignX and the block down by alignY (0 at the start, 1 centred, 2 at the end).
	 */
	static final void drawText(Font2 font, String text, int x, int y, int width, int height, int alignX, int alignY, int colour) {
		RtFontMetrics metrics = font.metrics;
		int lines = metrics.wrapText(StateHelper.strings, text, null, new int[] { width }, 29169);
		int top = y + (height - lines * metrics.lineHeight) * alignY / 2;
		for (int line = 0; line < lines; line++) {
			String part = StateHelper.strings[line];
			int left = x + (width - metrics.measureString((byte) -11, part, null)) * alignX / 2;
			font.drawString(part, left, top + line * metrics.lineHeight + metrics.ascent, colour, 0, null, null);
		}
	}

	/**
	 * The component with options at (mouseX, mouseY), the last drawn (over the others) of those
	 * that hang from parentId, at their laid-out places moved by offsetX and offsetY, and their
	 * children; null where there is none. Hidden components and their children are passed over.
	 */
	static final RtInterface findAt(RtInterface[] components, int parentId, int offsetX, int offsetY, int mouseX, int mouseY) {
		RtInterface found = null;
		for (int index = 0; index < components.length; index++) {
			RtInterface component = components[index];
			if (component == null || component.linked_id != parentId || component.hidden)
				continue;
			int x = component.layout_x + offsetX;
			int y = component.layout_y + offsetY;
			if (mouseX < x || mouseY < y || mouseX >= x + component.index_base || mouseY >= y + component.margin_x)
				continue;
			if (component.string_params != null)
				found = component;
			RtInterface child = component.type == 0 ? findAt(components, component.id_dword, x - component.flags_extra, y - component.draw_order, mouseX, mouseY) : null;
			if (child != null)
				found = child;
		}
		return found;
	}
}
