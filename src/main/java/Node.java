/**
 * Base of the linked, keyed nodes that are not otherwise typed. Also holds the queue of item
 * sprites waiting to be drawn and the parser that server endpoint info hands out.
 */
class Node extends CacheNode {
	/**
	 * Created once, when the class loads.
	 */
	static NodeList itemSpriteQueue = new NodeList();
	static PacketParser defaultParser;
	// The step of the map load, set back to 1 when the client enters a loading state.
	static int loadingStep;
}
