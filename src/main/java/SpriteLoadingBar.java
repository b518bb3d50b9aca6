/**
 * A loading bar drawn from one sprite of the loading-screen image archive, with a border.
 */
final class SpriteLoadingBar extends LoadingComponent {
	int fileId;
	/**
	 * Colour of the outer rectangle of SpriteBarElement.drawOutline.
	 */
	int borderColor;
}
