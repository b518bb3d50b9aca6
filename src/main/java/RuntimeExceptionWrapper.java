/**
 * Holds one shared Canvas2D, iconCanvas, which stays null until something assigns it.
 */
class RuntimeExceptionWrapper {
	static Canvas2D iconCanvas;
}
