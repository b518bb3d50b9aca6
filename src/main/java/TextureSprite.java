/**
 * A sprite held as a texture; CameraY.transform makes one from another.
 */
abstract class TextureSprite {
}
