/**
 * The particle emitter groups of the scene.
 */
final class EmitterGroups {
	static NodeList list = new NodeList();
}
