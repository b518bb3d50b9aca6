/**
 * The base of a toolkit's coverage raster: a byte per pixel that triangles are filled into.
 */
abstract class RasterEntry extends CacheNode {
}
