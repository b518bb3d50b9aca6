/**
 * An extra animation playing on an actor on top of its own: the animation, its current and next
 * frame and the progress between them.
 */
final class ActorEffect {
	int animationId = -1;
	int frame;
	int nextFrame;
	int frameProgress;
	// How long it plays, the ticks elapsed in it and in its phase, and its state (1 once started).
	int duration;
	int elapsed;
	int phaseTick;
	int state;

	ActorEffect() {
	}
}
