/**
 * The native toolkit's (da) other half, handed with it to the native constructors of its sprites,
 * fonts, models and render targets.
 */
final class a {
}
