/**
 * A loading bar drawn from six sprites of the loading-screen image archive: the fill, the overlay
 * over the unfilled part, the two caps and the top and bottom edges.
 */
final class SixSpriteLoadingBar extends LoadingComponent {
	int fillSpriteId;
	int fillOverlaySpriteId;
	int leftCapSpriteId;
	int rightCapSpriteId;
	int topSpriteId;
	int bottomSpriteId;
}
