/**
 * Stray statics: the colours of the player's body parts that appearance recolouring replaces,
 * flags reset with the camera, the current plane, the model lighting flags, and the group id of
 * the small font (the font of the item icon canvas).
 */
class IconIds {
	static short[] primaryColorSources;
	static boolean[] enabled = new boolean[5];
	static int plane;
	static int lighting;
	static int p11FullId;
}
