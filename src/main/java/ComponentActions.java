/**
 * Continues a dialogue through its continue component: sends the continue packet with the
 * component's id and index, and keeps the component as the one waiting for the server.
 */
class ComponentActions {
	static final void activate(int check, RtInterface component) {
		// Only one continue waits at a time: while pendingComponent is set, further continues send
		// nothing.
		if (ClientStream.pendingComponent != null)
			return;
		RenderCommand.sendDialogueContinue(component.id_dword, 0, component.comp_index);
		ClientStream.pendingComponent = component;
		ComponentRedraw.markDirty(component, check);
	}
}
