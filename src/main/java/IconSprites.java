/**
 * The icons fonts draw in front of names (the <img=n> tags).
 */
final class IconSprites {
	static Sprite[] nameIcons;
}
