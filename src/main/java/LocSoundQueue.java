/**
 * Queue of location spawns waiting to be placed.
 */
final class LocSoundQueue {
	/**
	 * A single static queue, made at class load and shared by every caller.
	 */
	static LayerList locQueue = new LayerList();
}
