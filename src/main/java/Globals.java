/**
 * The placed graphic effects of the scene.
 */
class Globals {
	static LayerList effects = new LayerList();
	// Group id of the floor shadow sprites.
	static int floorShadowsId;
}
