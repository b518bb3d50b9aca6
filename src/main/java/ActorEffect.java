/**
 * An extra animation playing on an actor on top of its own: the animation, its current and next
 * frame and the progress between them.
 */
final class ActorEffect {
	/**
	 * Starts at -1 rather than 0 until an animation is set.
	 */
	int animationId = -1;
	int frame;
	int nextFrame;
	int frameProgress;
	// The cycles it waits before it plays, the times it has looped, and its state (1 once
	// started).
	int duration;
	int loops;
	int state;

	ActorEffect() {
	}
}
