/**
 * Group id of the scrollbar sprites in the sprite archive.
 */
final class ScrollbarHolder {
	static int spareSlot;
}
