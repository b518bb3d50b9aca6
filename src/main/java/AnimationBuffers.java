/**
 * Scratch slots for the frame sets of the effects applied to the model being built.
 */
final class AnimationBuffers {
	/**
	 * Fourteen slots, matching the actor's effect slots.
	 */
	static EntryGroup[] effectFrameSets = new EntryGroup[14];
}
