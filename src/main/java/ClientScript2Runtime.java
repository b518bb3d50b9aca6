import java.util.LinkedList;

/**
 * Entry points that hand client scripts to the script interpreter: interface events, message
 * scripts with a target and value, and scripts by id. The calls are kept in order in pending;
 * nothing here runs them.
 */
class ClientScript2Runtime {
	static LinkedList pending = new LinkedList();

	static final void runEvent(ScriptEvent event) {
		pending.addLast(event);
	}

	static final void runScriptEvent(ScriptEvent event) {
		pending.addLast(event);
	}

	static final void runScript(ScriptEvent event) {
		pending.addLast(event);
	}

	static final void runScript(ClientScript script, int target, int value) {
		if (script != null)
			pending.addLast(new Object[] { script, Integer.valueOf(target), Integer.valueOf(value) });
	}

	/**
	 * Opens group groupId as the top-level interface: loads it, once its files are here, and
	 * lays it out in the canvas.
	 */
	static final void execute(int groupId) {
		if (groupId != -1)
			DrawQueueNode.queueDraw(ViewportSize.width, groupId, FileOnDisk.canvasHeight, false, true);
	}

	// The cache of the decoded client scripts.
	static ResizeHelper scriptCache = new ResizeHelper(64);
}
