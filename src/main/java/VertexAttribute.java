/**
 * Holds two resets called on the render and packet paths. No vertex attribute state is kept by
 * the core build, so both only count their calls.
 */
final class VertexAttribute {

	static int resetCount;
	static int resetStateCount;
	// The archive of the music that the title states (the start-up's end, the login screen and the
	// lobby) play.

	// Called when the render state is reset.
	static final void reset(int check) {
		resetCount++;
	}

	// Called at the start of every packet flush.
	static final void resetState(int check) {
		resetStateCount++;
	}
}
