/**
 * The keyboard as the client polls it: key events are gathered by the implementation
 * (KeyboardInput) and read once per cycle. Also holds the decoder used for the landscapes of
 * regions built from copied chunks.
 */
abstract class FlowState {

	/**
	 * Moves the events gathered since the last call into the list that pollKeyEvent reads.
	 */
	abstract void processKeyEvents(byte check);

	/**
	 * The next key event of this cycle, or null.
	 */
	abstract KeyRecord pollKeyEvent(byte check);

	/**
	 * Whether the key with the given code is held down.
	 */
	abstract boolean isKeyPressed(int check, int key);

	/**
	 * Stops listening to the component.
	 */
	abstract void releaseAll(byte check);

	/**
	 * Decodes the landscapes of a region whose map squares are built from copied chunks. Each
	 * landscape is decoded as a whole.
	 */
	static final void decode(byte[][] landscapes, byte check, SceneMapLoader region) {
		// The leading false is the same for every call, whatever region is passed; check is not
		// read.
		LandscapeDecoder.decode(false, landscapes, region);
	}
}
