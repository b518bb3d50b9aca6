/**
 * Makes the commands that the loading-bar helpers queue, and holds the queue, oldest first.
 */
class CommandQueue {
	static LayerList queued = new LayerList();

	static final CommandNode createCommand(int type, int id, int check) {
		CommandNode node = new CommandNode();
		node.type = type;
		node.id = id;
		// The node is not queued yet and its parameters start at 0; activate or submit queues it.
		return node;
	}
}
