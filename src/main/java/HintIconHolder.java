/**
 * Group id of the hint head icons in the sprite archive.
 */
final class HintIconHolder {
	static int tickOffset;
}
