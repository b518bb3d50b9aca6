/**
 * Places a pending effect back into the scene after a region load. The scene placement of
 * these effects is not in the build, so nothing is added yet.
 */
class EffectPlacer {
	static final void place(EffectNode effect, byte check) {
	}
}
