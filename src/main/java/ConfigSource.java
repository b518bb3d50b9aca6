/**
 * The source of a definition list's configuration; the definition caches that take it do not
 * read it.
 */
class ConfigSource {
}
