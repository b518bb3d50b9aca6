/**
 * A texture sprite made from another one's provider, pixels and format (TextureSpriteCopier).
 */
final class CopiedTextureSprite extends TextureSprite {
	CopiedTextureSprite(Object provider, int[] data, int format) {
		this.provider = provider;
		// The array is shared, not copied, so pixel changes show in both sprites.
		this.data = data;
		this.format = format;
	}
}
