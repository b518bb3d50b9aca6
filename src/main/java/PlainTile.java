/**
 * A ground tile drawn as one quad of two triangles with the 16-bit HSL colour of each corner
 * (numbered as in QuadTile), its texture (-1 none) and its minimap colour.
 */
final class PlainTile {
	/**
	 * Bit 0: flat, all corners at the height of corner 0; bit 1: not drawn.
	 */
	int flags;
	/**
	 * colour0 to colour3 follow the corner order QuadTile uses.
	 */
	int colour0;
	int colour1;
	int colour2;
	int colour3;
	int texture;
	int index;
}
