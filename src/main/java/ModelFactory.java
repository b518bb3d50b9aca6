/**
 * Something that builds models; the news loader keeps one.
 */
abstract class ModelFactory {
}
