/**
 * A software sprite whose pixels are stored as ints, width by height.
 */
abstract class ArgbSprite extends JavaSprite {
	/**
	 * This constructor does not allocate it; it stays null until a subclass sets it.
	 */
	int[] pixels;

	ArgbSprite(SoftwareCanvas2D toolkit, int width, int height) {
		super(toolkit, width, height);
	}
}
