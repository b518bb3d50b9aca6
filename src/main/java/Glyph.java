/**
 * A toolkit's fog or glyph state object; the software toolkit has none (getGlyph gives null and
 * setFogState ignores it).
 */
final class Glyph {
}
