/**
 * Something a SourceNode keeps in a cache: the source a drawable is made from.
 */
interface DrawableSource {
}
