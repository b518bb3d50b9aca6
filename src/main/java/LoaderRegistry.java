/**
 * Points model building at the models archive and the texture provider.
 */
final class LoaderRegistry {

	static final void setLoaders(Js5 modelArchive, byte check, TextureProvider textureProvider) {
		ByteDecoder.modelArchive = modelArchive;
		ErrorUtilities.textureProvider = textureProvider;
	}
}
