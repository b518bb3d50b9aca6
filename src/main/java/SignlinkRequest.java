/**
 * One request handed to the signlink worker thread. status is 0 while pending, 1 when result
 * holds the opened object and 2 when the request failed.
 */
final class SignlinkRequest {
	/**
	 * Volatile, so threads polling status see the worker's writes.
	 */
	volatile int status = 0;
	volatile Object result;
	int type;
	int intArg;
	Object objectArg;
	Object extraArg;
	SignlinkRequest next;

	SignlinkRequest() {
	}
}
