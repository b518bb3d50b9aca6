/**
 * An entry of WindowFactory.nodes. Nothing in the core build reads one yet.
 */
final class WindowNode {
}
