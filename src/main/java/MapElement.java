/**
 * An element shown on the map, to which the screen bounds of its marker belong.
 */
class MapElement {
}
