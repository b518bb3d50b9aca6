/**
 * The native toolkit: its sprites (ja, la), fonts (ma), render targets (f), canvas surfaces (v)
 * and nodes (pa) are peers of objects of the sw3d library, which Canvas2D.create needs for it.
 */
abstract class da extends Canvas2D {
}
