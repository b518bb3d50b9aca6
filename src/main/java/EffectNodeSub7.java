/**
 * An effect node pooled by the scene: reset takes it out of its queue before it goes back to the
 * pool.
 */
class EffectNodeSub7 extends EffectNode {
	final void reset(int check) {
		detach(check);
	}
}
