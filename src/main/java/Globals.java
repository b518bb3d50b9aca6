/**
 * The placed graphic effects of the scene.
 */
class Globals {
	static LayerList effects = new LayerList();
}
