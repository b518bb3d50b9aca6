/**
 * Thrown when a toolkit cannot present its frame.
 */
final class ToolkitException extends Exception {
	ToolkitException(String message) {
		// The message becomes the exception's detail message, returned by getMessage.
		super(message);
	}
}
