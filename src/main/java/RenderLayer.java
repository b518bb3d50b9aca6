/**
 * A post-processing layer of the GL toolkit's LayerRenderer: a filter drawn over the scene in one
 * or more passes, each reading the colour texture the pass before wrote (and the depth texture,
 * for a layer that needs depth).
 */
abstract class RenderLayer extends CacheNode {
	boolean active;

	abstract boolean isLoaded(boolean check);

	/**
	 * Makes what the layer draws with (its programs); false when it cannot.
	 */
	abstract boolean load(int check);

	/**
	 * Takes height before width.
	 */
	abstract void resize(boolean check, int height, int width);

	abstract void release(byte check);

	abstract int getPassCount(int check);

	/**
	 * The colour precision it needs: 0 eight bits, 1 half floats, 2 floats.
	 */
	abstract int getFormatLevel(boolean check);

	/**
	 * When true, beginPass is given the depth texture as well.
	 */
	abstract boolean needsDepth(byte check);

	abstract void beginPass(Texture2D depth, byte check, Texture2D colour, int pass);

	abstract void endPass(int pass, byte check);
}
