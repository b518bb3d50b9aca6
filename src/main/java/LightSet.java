/**
 * The lights that reach one model, as a light tracker gathers them.
 */
final class LightSet {
}
