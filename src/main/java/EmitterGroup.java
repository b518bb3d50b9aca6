/**
 * A group of particle emitters in EmitterGroups.list; while active, the scene lets it process
 * its emitters each frame. The particle code supplies the processing.
 */
abstract class EmitterGroup extends CacheNode {
	boolean active;

	abstract void processEmitters(Canvas2D canvas);
}
