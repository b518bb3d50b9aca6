import java.util.LinkedList;

/**
 * Runs client scripts (ScriptNode): interface events, message scripts with a target and value,
 * and scripts by id. The calls are kept in order in pending and run by runPending once a cycle.
 *
 * A script is a list of instructions, each an opcode (ScriptNode.slotIds) with an int operand
 * (slotValues) or, for PUSH_STRING, a string operand (names), run on an int and a string stack.
 * An event's objects are the script (its id, or the script itself) and its arguments, which
 * become its first int and string locals in order; its component is the event's interfaceA.
 */
class ClientScript2Runtime {
	/** Pushes the operand; pushes the string operand. */
	static final int PUSH_INT = 0, PUSH_STRING = 1;
	/** Pushes int local, or string local, number operand. */
	static final int LOAD_INT = 2, LOAD_STRING = 3;
	/** Pops two ints and pushes their sum; pops two strings and pushes them joined. */
	static final int ADD = 4, JOIN = 5;
	/** Ends the script; what is on the stacks is its result. */
	static final int RETURN = 6;
	/** Pushes the component's param number operand, or its param type's default (an int or a string by its type). */
	static final int PARAM = 7;
	/** Pops a string: the text of the component operand (its id; -1 the event's component). */
	static final int SET_TEXT = 8;
	/** Pushes chat message number operand, newest first, as the chat box shows it; the text being typed. */
	static final int CHAT_LINE = 9, CHAT_INPUT = 10;
	/** Pops a name: it is added to the ignore list; the friends chat of that name is joined. */
	static final int IGNORE_ADD = 11, FRIENDS_CHAT_JOIN = 12;
	/** Pops a name: it is taken off the friends list; off the ignore list. */
	static final int FRIEND_REMOVE = 15, IGNORE_REMOVE = 16;
	/** Pops a rank and a name: the name's rank in the friends chat is changed. */
	static final int FRIENDS_CHAT_RANK = 13;
	/** Pops an int and pushes it as text. */
	static final int INT_TO_STRING = 14;
	/** Pops an int: the object type that the component operand (its id; -1 the event's component) shows. */
	static final int SET_OBJECT = 17;

	/**
	 * A FIFO queue: every run method only appends, and nothing runs until runPending.
	 */
	static LinkedList pending = new LinkedList();
	/**
	 * Shared by every script and reset at the start of each run. A script that pushes more than
	 * 1000 values throws ArrayIndexOutOfBoundsException.
	 */
	static int[] intStack = new int[1000];
	static String[] stringStack = new String[1000];
	static int intCount;
	static int stringCount;

	/**
	 * Only queues the event; it runs in a later runPending.
	 */
	static final void runEvent(ScriptEvent event) {
		pending.addLast(event);
	}

	static final void runScriptEvent(ScriptEvent event) {
		pending.addLast(event);
	}

	static final void runScript(ScriptEvent event) {
		pending.addLast(event);
	}

	static final void runScript(ScriptNode script, int target, int value) {
		// A null script queues nothing. Target and value become int locals 0 and 1.
		if (script != null) {
			ScriptEvent event = new ScriptEvent();
			event.objects = new Object[] { script, Integer.valueOf(target), Integer.valueOf(value) };
			pending.addLast(event);
		}
	}

	/**
	 * Runs the pending events in order; one whose script is not here yet stops the run, and it
	 * and those after it wait for the next cycle.
	 */
	static final void runPending() {
		// The event is removed only after run returns true, so one that waits keeps its place and
		// the order holds.
		while (!pending.isEmpty() && run((ScriptEvent) pending.getFirst()))
			pending.removeFirst();
	}

	/**
	 * Opens group groupId as the top-level interface: loads it, once its files are here, and
	 * lays it out in the canvas.
	 */
	static final void execute(int groupId) {
		// -1 means no group: only the chat hooks are queued.
		if (groupId != -1)
			DrawQueueNode.queueDraw(ViewportSize.width, groupId, FileOnDisk.canvasHeight, false, true);
		runChatHooks();
	}

	/**
	 * Queues the chat hook (hook_4212: its script and arguments) of each component of the loaded
	 * top-level interface that has one, as the chat's messages or the message being typed change.
	 */
	static final void runChatHooks() {
		// An emptyIndex of -1 means no top-level interface, so nothing is queued.
		RtInterface[] components = RefreshCounter.emptyIndex == -1 ? null : FriendChatState.interfaceGroups[RefreshCounter.emptyIndex];
		for (int index = 0; components != null && index < components.length; index++) {
			if (components[index] != null && components[index].hook_4212 != null) {
				ScriptEvent event = new ScriptEvent();
				event.interfaceA = components[index];
				event.objects = components[index].hook_4212;
				runEvent(event);
			}
		}
	}

	/**
	 * The script of group id of the scripts archive, decoded by GraphicDecoder and cached; null
	 * while its file is not here.
	 */
	static final ScriptNode getScript(int id) {
		// A cache hit skips the archive read. A missing file is not cached, so a later call tries
		// again.
		ScriptNode script = (ScriptNode) scriptCache.get((byte) -101, id);
		if (script != null)
			return script;
		byte[] data = ExtraArchives.archive12.getFile(id, (byte) -53);
		if (data == null)
			return null;
		script = GraphicDecoder.decode(-4450, data);
		scriptCache.put(script, id, (byte) -102);
		return script;
	}

	/**
	 * Runs the event's script to its end; false when the script is not here yet.
	 */
	static final boolean run(ScriptEvent event) {
		// The head must be a ScriptNode or an Integer id; anything else throws ClassCastException.
		Object head = event.objects[0];
		ScriptNode script = head instanceof ScriptNode ? (ScriptNode) head : getScript(((Integer) head).intValue());
		if (script == null)
			return false;
		// Sized to fit both the script's locals and every argument.
		int[] ints = new int[Math.max(script.slotCount, event.objects.length)];
		String[] strings = new String[Math.max(script.maxEntries, event.objects.length)];
		// Starting at 1 skips the head. Ints and strings are counted apart: the arguments "a", 1,
		// "b" give strings[0] "a", strings[1] "b" and ints[0] 1.
		for (int index = 1, intArgs = 0, stringArgs = 0; index < event.objects.length; index++) {
			if (event.objects[index] instanceof String)
				strings[stringArgs++] = (String) event.objects[index];
			else
				ints[intArgs++] = ((Integer) event.objects[index]).intValue();
		}
		// Reset so that no stack values carry over from an earlier run.
		intCount = 0;
		stringCount = 0;
		RtInterface component = event.interfaceA;
		// Running past the last instruction counts the same as RETURN.
		for (int pc = 0; pc < script.slotIds.length; pc++) {
			int operand = script.slotValues[pc];
			switch (script.slotIds[pc]) {
			case PUSH_INT:
				intStack[intCount++] = operand;
				break;
			case PUSH_STRING:
				stringStack[stringCount++] = script.names[pc];
				break;
			case LOAD_INT:
				intStack[intCount++] = ints[operand];
				break;
			case LOAD_STRING:
				stringStack[stringCount++] = strings[operand];
				break;
			case ADD:
				// Example: the stack 3, 4 becomes 7.
				intCount--;
				intStack[intCount - 1] += intStack[intCount];
				break;
			case JOIN:
				stringCount--;
				stringStack[stringCount - 1] += stringStack[stringCount];
				break;
			case RETURN:
				return true;
			case PARAM:
				ParamType type = ParamTypes.param_type_list.list((byte) 0, operand);
				if (type.isString(115))
					stringStack[stringCount++] = component.getStringParam((byte) -108, operand, type.defaultstr);
				else
					intStack[intCount++] = component.getParamInt(type.defaultint, operand, 64);
				break;
			case SET_TEXT:
				// Operand -1 means the event's own component.
				RtInterface target = operand == -1 ? component : ClientUtil.getInterface(operand, 108);
				target.label = stringStack[--stringCount];
				// Marked dirty so the new text gets drawn.
				ComponentRedraw.markDirty(target, 0);
				break;
			case CHAT_LINE:
				stringStack[stringCount++] = ChatHistory.line(operand);
				break;
			case CHAT_INPUT:
				stringStack[stringCount++] = ChatHistory.input;
				break;
			case IGNORE_ADD:
				ItemDefinitionLoader.addIgnore(36, stringStack[--stringCount], false);
				break;
			case FRIEND_REMOVE:
				GraphicsToolkit.removeFriend(0, stringStack[--stringCount]);
				break;
			case IGNORE_REMOVE:
				BackgroundStreamReader.removeIgnore(114, stringStack[--stringCount]);
				break;
			case FRIENDS_CHAT_JOIN:
				SpriteOperation.joinFriendChat((byte) 82, stringStack[--stringCount]);
				break;
			case FRIENDS_CHAT_RANK:
				// The name and the rank come off separate stacks, so the order in which they were
				// pushed does not matter.
				FriendsChatActions.sendChangeRank(stringStack[--stringCount], intStack[--intCount], (byte) 39);
				break;
			case INT_TO_STRING:
				stringStack[stringCount++] = Integer.toString(intStack[--intCount]);
				break;
			case SET_OBJECT:
				(operand == -1 ? component : ClientUtil.getInterface(operand, 108)).obj_id = intStack[--intCount];
				break;
			// An unknown opcode throws out of runPending, and the event stays at the head of
			// pending.
			default:
				throw new IllegalStateException("opcode " + script.slotIds[pc]);
			}
		}
		return true;
	}

	// The cache of the decoded client scripts.
	static ResizeHelper scriptCache = new ResizeHelper(64);
}
