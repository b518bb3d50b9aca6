/**
 * The row of an ImageCache that holds the image of one index: row is the index the image
 * belongs to, imageIndex the row of the image array it uses.
 */
class ImageSlot extends CacheNode {
	int row;
	int imageIndex;

	/**
	 * Leaves row and imageIndex at 0.
	 */
	ImageSlot() {
	}

	ImageSlot(int row, int imageIndex) {
		this.row = row;
		this.imageIndex = imageIndex;
	}
}
