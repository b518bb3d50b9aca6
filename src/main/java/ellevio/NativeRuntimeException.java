package ellevio;

/**
 * Thrown when a native call fails or is given arguments outside its buffer; the message, where
 * there is one, is the native error code.
 */
public class NativeRuntimeException extends RuntimeException {

	/**
	 * No message: for a failure that has no native error code to give.
	 */
	public NativeRuntimeException() {
	}

	public NativeRuntimeException(String message) {
		super(message);
	}
}
