/**
 * The textures of a scrolling material: a strip of 16 frame textures drawn in turn, or one texture
 * mapped onto a sphere when sphereMapped.
 */
final class SpriteArchive {
	boolean sphereMapped;
	GlTexture sphereTexture;
	/**
	 * Always sixteen slots, null until textures are set.
	 */
	GlTexture[] frameTextures = new GlTexture[16];
}
