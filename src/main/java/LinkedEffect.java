/*
 * Combines a doubly linked list node with static helpers for character folding, a string check,
 * stack-trace summaries and cache clearing. Four of the methods bump their own static call counter
 * on entry. unlinkSecondary splices this node out by joining its two neighbours to each other,
 * then clears its own links. describeThrowable prints a throwable's stack trace into a
 * StringWriter and rereads it line by line to build one string. clearCaches nulls the shared
 * static scratch objects and font metrics.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

class LinkedEffect extends EffectNode {
	static int charFoldCalls;
	static int unlinkCalls;
	static int describeCalls;
	LinkedEffect previous;
	static int checkCalls;
	static int[] scratchArray = new int[13];
	static TextBuffer scratchBuffer = new TextBuffer("", 15);
	LinkedEffect next;
	static float scratchFloat;
	static RtFontMetrics fontMetrics;
	static int currentIndex = -1;

	static final boolean checkString(String string, byte reserved) {
		checkCalls++;
		// Only the value 106 reaches the StringChecker call; any other reserved value returns true
		// without examining the string.
		if (reserved != 106)
			return true;
		return StringChecker.isValid(10, string, true, -123);
	}

	static final char toAsciiChar(int reserved, char c) {
		charFoldCalls++;
		// Folds the AE and OE ligatures and sharp s to a single ASCII letter; every other
		// character falls through and returns the null character.
		if (c == '\u00c6')
			return 'E';
		if (c == '\u00e6')
			return 'e';
		if (c == '\u00df')
			return 's';
		if (c == '\u0152')
			return 'E';
		if (c == '\u0153')
			return 'e';
		// When reserved is not 10006, checkString is called first, but since -11 is not 106 that
		// call only counts itself and returns true.
		if (reserved != 10006)
			checkString(null, (byte) -11);
		return '\0';
	}

	final void unlinkSecondary(int reserved) {
		unlinkCalls++;
		// A null previous marks the node as already detached; otherwise next is dereferenced
		// without a check, so a linked node must have both neighbours set.
		if (previous != null) {
			previous.next = next;
			next.previous = previous;
			previous = null;
			next = null;
			// A reserved value of -56 or more also drops the shared scratch buffer, while -57 and
			// below leave it in place.
			if (reserved >= -56)
				scratchBuffer = null;
		}
	}

	/*
	 * Builds a compact one-line summary of a stack trace: method names with
	 * line numbers, followed by the first line of the trace.
	 */
	static final String describeThrowable(Throwable throwable, boolean reserved) throws IOException {
		describeCalls++;
		// With reserved false, the checkString call only counts itself, since -76 is not 106.
		if (!reserved)
			checkString(null, (byte) -76);
		String string;
		// A WrappedException contributes its message and a separator, and the stack trace is then
		// taken from its cause rather than from the wrapper.
		if (!(throwable instanceof WrappedException))
			string = "";
		else {
			WrappedException wrappedException = (WrappedException) throwable;
			string = new StringBuilder(String.valueOf(wrappedException.message)).append(" | ").toString();
			throwable = wrappedException.cause;
		}
		StringWriter stringwriter = new StringWriter();
		PrintWriter printwriter = new PrintWriter(stringwriter);
		throwable.printStackTrace(printwriter);
		printwriter.close();
		String stackTrace = stringwriter.toString();
		BufferedReader bufferedreader = new BufferedReader(new StringReader(stackTrace));
		// The first trace line, which describes the exception, is held back and appended after all
		// the frames.
		String firstLine = bufferedreader.readLine();
		for (;;) {
			String line = bufferedreader.readLine();
			if (line == null)
				break;
			int openParenPosition = line.indexOf('(');
			int closeParenPosition = line.indexOf(')', openParenPosition + 1);
			String methodName;
			if (openParenPosition != -1)
				methodName = line.substring(0, openParenPosition);
			else
				methodName = line;
			methodName = methodName.trim();
			// For a frame line such as a tab, at, then Foo.bar(Foo.java:42), cutting before the
			// parenthesis and trimming gives at Foo.bar, and stripping up to the last space leaves
			// Foo.bar.
			methodName = methodName.substring(1 + methodName.lastIndexOf(' '));
			methodName = methodName.substring(1 + methodName.lastIndexOf('\t'));
			string = new StringBuilder(String.valueOf(string)).append(methodName).toString();
			if (openParenPosition != -1 && closeParenPosition != -1) {
				// In that example, taking five characters past the start of .java: up to the
				// closing parenthesis yields :42, so the frame becomes Foo.bar:42. Frames with no
				// .java: location, such as native methods, keep only the name.
				int javaLocation = line.indexOf(".java:", openParenPosition);
				if (javaLocation >= 0)
					string = new StringBuilder(String.valueOf(string))
							.append(line.substring(javaLocation + 5, closeParenPosition)).toString();
			}
			string = new StringBuilder(String.valueOf(string)).append(' ').toString();
		}
		string = new StringBuilder(String.valueOf(string)).append("| ").append(firstLine).toString();
		return string;
	}

	public static void clearCaches(byte reserved) {
		// scratchArray and scratchBuffer stay null after this, and nothing in this class recreates
		// them.
		fontMetrics = null;
		scratchBuffer = null;
		scratchArray = null;
		if (reserved != -89)
			fontMetrics = null;
	}

	public LinkedEffect() {
		/* empty */
	}
}
