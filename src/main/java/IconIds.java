/**
 * Stray statics: the colours of the player's body parts that appearance recolouring replaces,
 * flags reset with the camera, the current plane, the model lighting flags, and the group id of
 * the small font (the font of the item icon canvas).
 */
class IconIds {
	// Per appearance slot (hair, torso, legs, feet, skin), in hue, saturation and lightness.
	static short[] primaryColorSources = { 0x1a28, 0x2c90, (short) 0x9a50, 0x0a20, 0x1dda };
	static boolean[] enabled = new boolean[5];
	static int plane;
	static int lighting;
	static int p11FullId;
}
