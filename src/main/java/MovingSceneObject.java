/**
 * A scene object that moves, which an effect can follow.
 */
abstract class MovingSceneObject {
}
