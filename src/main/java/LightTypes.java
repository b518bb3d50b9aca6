/**
 * Hands the name icons to the fonts.
 */
final class LightTypes {
	static final void loadNameIcons(int check, Sprite[] icons) {
		// The array itself is stored, not copied.
		IconSprites.nameIcons = icons;
	}
}
