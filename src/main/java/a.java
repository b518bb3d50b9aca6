/**
 * Handed, with the native toolkit (da), to the native constructors of its sprites, fonts and render
 * targets (ja, la, ma, f).
 */
final class a {
}
