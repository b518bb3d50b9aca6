/**
 * The error record that a viewport offset keeps; nothing of it is read yet.
 */
class ErrorNode {
}
