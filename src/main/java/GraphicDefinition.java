/**
 * A graphic definition loaded for a text: its data as stored.
 */
class GraphicDefinition extends CacheableNode {
	TextBuffer text;
	byte[] data;
}
