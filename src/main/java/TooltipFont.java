/**
 * The font the world map markers' tooltips are written in.
 */
final class TooltipFont {
	/**
	 * A static field, so it stays null until a font is assigned.
	 */
	static FontEntry font;
}
