/**
 * The scene node a tile keeps under its hash; nothing of it is read yet.
 */
class HashedSceneNode {
}
