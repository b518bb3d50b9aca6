/**
 * A command queued for the interfaces: its type and target id and up to three parameters.
 */
final class CommandNode extends CacheNode {
	int type;
	int id;
	int param0;
	int param1;
	int param2;

	/**
	 * Puts the command on the queue; its parameters may still be filled in before the queue runs.
	 */
	final void activate(boolean check) {
		CommandQueue.queued.addLast(this, (byte) 122);
	}

	/**
	 * Queues the command exactly as activate does, at the back of CommandQueue.queued.
	 */
	final void submit(int check) {
		CommandQueue.queued.addLast(this, (byte) 122);
	}
}
