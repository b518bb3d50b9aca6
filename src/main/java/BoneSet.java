/**
 * The particles of a particle system that are drawn this frame, and the length and time left of
 * the current view transition.
 */
final class BoneSet {
	static int transitionLength;
	static int transitionRemaining;
	EffectState renderList = new EffectState();

	BoneSet() {
	}
}
