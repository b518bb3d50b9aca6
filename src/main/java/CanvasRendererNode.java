/**
 * The base of the native toolkit's node objects (pa).
 */
abstract class CanvasRendererNode {
}
