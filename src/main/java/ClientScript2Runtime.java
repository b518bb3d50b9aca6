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

	static final void execute(int scriptId) {
		if (scriptId != -1)
			pending.addLast(new Object[] { Integer.valueOf(scriptId) });
	}

	// The cache of the decoded client scripts.
	static ResizeHelper scriptCache = new ResizeHelper(64);
}
