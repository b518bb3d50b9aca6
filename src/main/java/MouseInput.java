import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The mouse as the client polls it: it listens to the canvas for the pointer's position and
 * buttons, and hands the presses to ActionQueueHolder.actionQueue once a cycle.
 */
final class MouseInput extends MouseAdapter {
	static MouseInput mouse_listener;
	private int mouseX;
	private int mouseY;
	private boolean held;
	// The presses since the last cycle, oldest first.
	private LayerList pendingClicks = new LayerList();

	MouseInput(Component component) {
		component.addMouseListener(this);
		component.addMouseMotionListener(this);
	}

	final synchronized int get_mouse_x(byte check) {
		return mouseX;
	}

	final synchronized int get_mouse_y(int check) {
		return mouseY;
	}

	final synchronized boolean isButtonHeld(boolean check) {
		return held;
	}

	/**
	 * Replaces the presses in ActionQueueHolder.actionQueue with those made since the last cycle.
	 */
	final synchronized void processClicks() {
		ActionQueueHolder.actionQueue.clear((byte) 86);
		for (CacheNode click; (click = pendingClicks.removeFirst(0)) != null;)
			ActionQueueHolder.actionQueue.addLast(click, (byte) 122);
	}

	public final synchronized void mousePressed(MouseEvent event) {
		mouseX = event.getX();
		mouseY = event.getY();
		held = true;
		pendingClicks.addLast(new ActionEntry(mouseX, mouseY), (byte) 122);
	}

	public final synchronized void mouseReleased(MouseEvent event) {
		held = false;
	}

	public final synchronized void mouseMoved(MouseEvent event) {
		mouseX = event.getX();
		mouseY = event.getY();
	}

	public final void mouseDragged(MouseEvent event) {
		mouseMoved(event);
	}
}
