/**
 * A ground tile drawn as one quad of two triangles: the RGB colour of each corner (0 at (x0, z0),
 * 1 at (x1, z0), 2 at (x1, z1), 3 at (x0, z1)), how far each corner sinks into the fog, its
 * texture (-1 none) and the colour blended over it (0 none).
 */
final class QuadTile {
	/**
	 * Bit 0: flat, all corners at the height of corner 0; bit 1: not drawn.
	 */
	int flags;
	/**
	 * The corners go round the quad, so 0 and 2 sit opposite.
	 */
	int cornerColour0;
	int cornerColour1;
	int cornerColour2;
	int cornerColour3;
	/**
	 * The fog offsets use the same corner order as the colours.
	 */
	int depthOffset0;
	int depthOffset1;
	int depthOffset2;
	int depthOffset3;
	int texture;
	int blendColour;
}
