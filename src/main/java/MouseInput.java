/**
 * The mouse as the client polls it; the implementation listens to the canvas.
 */
abstract class MouseInput {
	static MouseInput mouse_listener;

	abstract int get_mouse_x(byte check);

	abstract int get_mouse_y(int check);

	abstract boolean isButtonHeld(boolean check);
}
