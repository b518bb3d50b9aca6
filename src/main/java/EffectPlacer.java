/**
 * Places a pending effect back into the scene after a region load. No effect is placed
 * back: the scene keeps none.
 */
class EffectPlacer {
	/**
	 * Does nothing with effect, so the node keeps its pending state.
	 */
	static final void place(EffectNode effect, byte check) {
	}
}
