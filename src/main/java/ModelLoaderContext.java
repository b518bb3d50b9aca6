/**
 * What location models are built from: the model archive, the base light level and the cache of built models.
 */
final class ModelLoaderContext {
	Js5 archive;
	int lightBase;
	/**
	 * One cache per context, created with 64.
	 */
	ResizeHelper modelCache = new ResizeHelper(64);

	/**
	 * Collects the bytes of a world list that arrives in parts (RenderCommandAffine.loadPacket).
	 */
	static Packet loadBuffer;
}
