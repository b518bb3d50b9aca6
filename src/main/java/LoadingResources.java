import java.awt.Font;

/**
 * The font of the loading bar's text, made at its first draw.
 */
class LoadingResources {
	/**
	 * Null until the bar is first drawn.
	 */
	static Font progressFont;
}
