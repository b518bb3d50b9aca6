/**
 * Scratch array for GL calls that return generated ids.
 */
final class OpenGLState {
	/**
	 * One element holds one generated id per call, and every caller shares it.
	 */
	static int[] scratchIds = new int[1];
}
