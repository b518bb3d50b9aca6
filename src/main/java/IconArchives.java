/**
 * The name icon sprites.
 */
final class IconArchives {
	static Sprite[] name_icons;
}
