/**
 * Holds one ImageSlot, which is made once when the class loads.
 */
class SlotSentinel {
	static ImageSlot sentinel = new ImageSlot();
}
