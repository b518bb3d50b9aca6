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
	 * place (an item's, obj_id, is queued by GameRenderer.updateInterface while not yet made, and made
	 * after the interfaces by ObjTypeRenderer.drawObjTypes, so it shows from the next frame on),
	 * a model (6) in its box (see drawModel) and a line (9) from its top left to its bottom
	 * right corner. The clip is left as given. region is the redraw region being drawn, -1 for
	 * all.
	 */
	static final void drawComponents(RtInterface[] components, int offsetY, int clipRight, int offsetX, int parentId, int clipLeft, int region, int clipTop, int clipBottom, byte check) {
		// Counts every call, including the nested calls made for containers.
		drawCount++;
		Canvas2D canvas = GraphicsToolkit.graphics_toolkit;
		// Array order is draw order: later components are drawn over earlier ones. findAt mirrors
		// this by keeping the last hit.
		for (int index = 0; index < components.length; index++) {
			RtInterface component = components[index];
			// Children are reached only through their container's nested call, so skipping a
			// hidden component skips its children too.
			if (component == null || component.linked_id != parentId || component.hidden)
				continue;
			int x = component.layout_x + offsetX;
			int y = component.layout_y + offsetY;
			// These are the width and height that DebugConsole.debugInterface laid out.
			int width = component.index_base;
			int height = component.margin_x;
			// The component's bounds are cut to the clip: x 10 with width 50 and clipRight 40
			// gives right 40.
			int left = Math.max(x, clipLeft);
			int top = Math.max(y, clipTop);
			int right = Math.min(x + width, clipRight);
			int bottom = Math.min(y + height, clipBottom);
			// No part of the component is visible, so it and its children are skipped.
			if (left >= right || top >= bottom)
				continue;
			canvas.ca(left, top, right, bottom);
			if (component.type == 0) {
				// Children hang from this component's id_dword. They are clipped to its visible
				// part and moved back by its scroll: flags_extra across and draw_order down.
				drawComponents(components, y - component.draw_order, right, x - component.flags_extra, component.id_dword, left, region, top, bottom, check);
			} else if (component.type == 3) {
				if (component.filled)
					canvas.C(x, y, width, height, component.default_colour, 0);
				else
					canvas.drawRect(x, y, width, height, component.default_colour, 0);
			} else if (component.type == 4) {
				ToolkitFont font = component.getFontSet(canvas, 0);
				if (font != null)
					drawText(font, component.label, x, y, width, height, component.text_x, component.text_y, component.default_colour);
			} else if (component.type == 5) {
				// obj_id -1 takes the component's own sprite; any other value takes the item's
				// sprite, which may not have been made yet.
				Sprite sprite = component.obj_id == -1 ? component.getModel(-41, canvas) : ByteSource.obj_type_list.getSprite(null, 0, 64, canvas, component.outline_width, component.obj_id, component.tint_colour, 1);
				if (sprite != null)
					sprite.draw(x, y);
				else
					GameRenderer.updateInterface(0, component);
			} else if (component.type == 6) {
				drawModel(component, canvas, x, y, width, height);
			} else if (component.type == 9) {
				canvas.drawLine(x, y, x + width, y + height, component.default_colour, 0);
			}
		}
		// Called once more after the loop with the caller's bounds, since each component passed
		// its own.
		canvas.ca(clipLeft, clipTop, clipRight, clipBottom);
	}

	/**
	 * Draws a model component in its box x, y, width by height (the clip drawComponents set): its
	 * model (RtInterface.getMediaComponent, with the client's loaders; a player, media type 3, is
	 * the local player's appearance), its bones placed and its particle effect kept
	 * (updateAnimation), drawn as the scene draws its models (RenderModel.render through a
	 * placement camera), over the depth buffer cleared so that the scene does not hide it. The
	 * code fixes none of the decoded values' meanings; chosen here from their names: the eye looks
	 * straight ahead from the box's centre; model_rot_y turns the model about its vertical axis
	 * (in 16384ths of a turn, as the camera's angles); model_offset_x and model_offset_y move it
	 * across and down (in model units), to bring its middle to the centre; zoom is its distance
	 * ahead of the eye (as the scene camera's zoom scales its distance, GameSettings.applyPanning);
	 * model_zoom_x and model_zoom_y are the focal lengths across and down, in pixels (drawGame's
	 * is client.FOCAL_LENGTH). The other values read with them (item_offset_x, font_id, flag_4241,
	 * tooltip_delay, dirty) are not used, their names fitting no part of the drawing; none names a
	 * sequence, so none poses the model. client.drawInterfaces sets the scene's projection and
	 * view again after the interfaces.
	 */
	static final void drawModel(RtInterface component, Canvas2D canvas, int x, int y, int width, int height) {
		// With no local player a null appearance is passed.
		PlayerEntity self = NpcAnimator.selfPlayer;
		RenderModel model = component.getMediaComponent(0, DefinitionHolder.locationDefinitions, 0, 0, 0, SceneModelHelper.spotAnimationLoader, LocData.locTypeList, RenderAnimTypes.renderAnimTypeList, ByteSource.obj_type_list, Vars.varProvider, null, (byte) -84, canvas, self != null ? self.appearance : null);
		// With no model nothing is drawn, and the canvas is left untouched.
		if (model == null)
			return;
		// This is the centre of the box: a box at 100, 50 of 80 by 40 gives 140, 70.
		canvas.m(x + width / 2, y + height / 2, component.model_zoom_x, component.model_zoom_y);
		canvas.setCamera(canvas.createCamera());
		Camera placement = canvas.getCamera();
		placement.a(component.model_rot_y);
		placement.G(component.model_offset_x, component.model_offset_y, component.zoom);
		// Bones are placed before the render, which draws with them.
		component.updateAnimation((byte) 0, Timer.timer, placement, model, canvas);
		// The buffer is cleared for each model component, so a model component drawn earlier
		// cannot hide this one either.
		canvas.clearDepthBuffer();
		model.render(placement, null, 0);
	}

	/**
	 * Draws text in the box x, y, width by height: wrapped to the width by the font's metrics
	 * (into the shared StateHelper.strings), its lines a line height apart, each placed across
	 * by alignX and the block down by alignY (0 at the start, 1 centred, 2 at the end).
	 */
	static final void drawText(ToolkitFont font, String text, int x, int y, int width, int height, int alignX, int alignY, int colour) {
		RtFontMetrics metrics = font.metrics;
		// The shared StateHelper.strings must hold as many lines as any text wraps to, and the
		// next wrap overwrites its lines.
		int lines = metrics.wrapText(StateHelper.strings, text, null, new int[] { width }, 29169);
		// A box of height 40 with two lines of 12 and alignY 1 starts at y + 8, as (40 - 24) * 1 /
		// 2 = 8.
		int top = y + (height - lines * metrics.lineHeight) * alignY / 2;
		for (int line = 0; line < lines; line++) {
			String part = StateHelper.strings[line];
			int left = x + (width - metrics.measureString((byte) -11, part, null)) * alignX / 2;
			// Each line is placed by its baseline, which sits the ascent below the line's top.
			font.drawString(part, left, top + line * metrics.lineHeight + metrics.ascent, colour, 0, null, null);
		}
	}

	/**
	 * The component with options or a target mask at (mouseX, mouseY), the last drawn (over the
	 * others) of those that hang from parentId, at their laid-out places moved by offsetX and
	 * offsetY, and their children; null where there is none. Hidden components and their
	 * children are passed over.
	 */
	static final RtInterface findAt(RtInterface[] components, int parentId, int offsetX, int offsetY, int mouseX, int mouseY) {
		RtInterface found = null;
		for (int index = 0; index < components.length; index++) {
			RtInterface component = components[index];
			if (component == null || component.linked_id != parentId || component.hidden)
				continue;
			int x = component.layout_x + offsetX;
			int y = component.layout_y + offsetY;
			// The right and bottom edges lie outside: x 10 with width 5 covers 10 to 14.
			if (mouseX < x || mouseY < y || mouseX >= x + component.index_base || mouseY >= y + component.margin_x)
				continue;
			// Only components with string params or a nonzero settings mask count as hits. The
			// others still have their children searched.
			if (component.string_params != null || client.getInterfaceSettings(component).getPacked(-1) != 0)
				found = component;
			RtInterface child = component.type == 0 ? findAt(components, component.id_dword, x - component.flags_extra, y - component.draw_order, mouseX, mouseY) : null;
			// A child hit wins over its parent because it is drawn over it; later siblings still
			// win over both.
			if (child != null)
				found = child;
		}
		return found;
	}
}
