/**
 * A scene node linked into a tile of the scene.
 */
abstract class LinkedSceneNode {
}
