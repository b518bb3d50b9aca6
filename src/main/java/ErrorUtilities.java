import java.io.IOException;

/**
 * Error reporting, plus the texture source that toolkits are created with.
 */
class ErrorUtilities {
	static TextureProvider textureProvider;
	static int loadText;
	// Set once the reflective byte store fails to load, so later stores keep plain arrays.
	static boolean reflectionFailed;

	/**
	 * Reports an error that the client survived: the message and a one-line summary of the
	 * throwable are written to the standard error stream.
	 */
	static final void report_error(byte check, String message, Throwable cause) {
		String summary = "";
		if (cause != null) {
			try {
				// If describing the throwable fails, its toString is used instead.
				summary = LinkedEffect.describeThrowable(cause, true);
			} catch (IOException exception) {
				summary = cause.toString();
			}
		}
		// A null message or a null cause prints as empty text on its side of the separator.
		System.err.println("Error: " + (message == null ? "" : message) + " | " + summary);
	}

	/**
	 * Called once a region is built. There is nothing to reset.
	 */
	static final void reset(int check) {
	}
}
