/**
 * One instance, made when the class loads, serves every builder.
 */
final class StaticModelCache {

	// Frame models shared by every builder, keyed by their checksum.
	static ResizeHelper models = new ResizeHelper(50);
}
