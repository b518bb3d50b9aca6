/**
 * A texture's metadata as the texture list stores it, one column per property. Also holds the
 * current fog colour and the light colour of the environment transition.
 */
final class ColourOverlay {
	boolean hidden;
	boolean mirror;
	boolean blend;
	boolean tiled;
	byte offsetX;
	byte offsetY;
	byte scaleX;
	byte scaleY;
	short rotation;
	byte alpha;
	byte tint;
	boolean wrap;
	boolean solid;
	byte depth;
	boolean smooth;
	boolean clamp;
	boolean repeat;
	int priority;
	int colour;
	boolean visible;
	boolean lowDetail;
	boolean floatTexture;
	int mipmap;
	// How strongly the ground's overlay colour covers the vertex colour (0 not at all, 256
	// wholly; type 4 never), and how much brighter the texture makes it.
	int weight;
	int type;
	int brightness;
	boolean hasAlpha;
	boolean repeatS;
	boolean repeatT;
	/**
	 * This is static and shared; apply passes whatever value it holds at the moment of the call.
	 */
	static int currentFogColour;
	static int lightColour;

	/**
	 * Gives the toolkit the current fog colour.
	 */
	static final void apply(Canvas2D toolkit, byte check) {
		// Only this call hands the colour over, so a changed currentFogColour shows only once
		// apply runs again.
		toolkit.setFogColour(currentFogColour);
	}
}
