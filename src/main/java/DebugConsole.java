/**
 * A toolkit object built from six values by the toolkit's create method.
 */
abstract class DebugConsole {
}
