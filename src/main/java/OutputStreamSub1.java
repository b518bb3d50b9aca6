/**
 * Queue of location spawns waiting to be placed.
 */
final class OutputStreamSub1 {
	static LayerList locQueue = new LayerList();
}
