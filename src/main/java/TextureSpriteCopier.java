/**
 * Builds a new sprite from the source's provider, its copyData result and its format.
 */
final class TextureSpriteCopier extends CameraY {
   @Override
   final TextureSprite transform(byte guard, TextureSprite sprite) {
      int ignored = -38 / ((guard - 8) / 35);
      return new CopiedTextureSprite(sprite.provider, sprite.copyData(-17290), sprite.format);
   }
}
