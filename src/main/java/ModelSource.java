/**
 * Where the data of a loaded model holder comes from.
 */
abstract class ModelSource {
}
