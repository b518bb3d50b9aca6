/**
 * An entry of the 128-slot interface component cache.
 */
final class CachedComponent {
}
