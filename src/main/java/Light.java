/**
 * A light a toolkit creates and applies to the scene; each toolkit supplies its own.
 */
abstract class Light {
}
