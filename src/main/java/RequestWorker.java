/**
 * Holds one shared ResizeHelper, workQueue, built with the argument 64.
 */
class RequestWorker {
	static ResizeHelper workQueue = new ResizeHelper(64);
}
