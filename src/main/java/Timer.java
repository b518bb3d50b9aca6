/**
 * Holds a timer's active and persistent flags, tells listenerA on deactivation, and prints errors.
 */
final class Timer
{
	boolean active;
	TimerListener listenerA;
	boolean persistent;
	TimerListener listenerB;
	public static int timer = 0;
	static int printErrorCount;
	static int deactivateCount;
	static long lastTick = 0L;
	static int isActiveCount;
	final static void printError(byte code, String error)
	{
		printErrorCount++;
		int unused = (1) / ((code - 65) / 54);
		// Each %0a in the message becomes a newline, so a%0ab prints on two lines.
		System.out.println(new StringBuilder("Error: ").append(TextUtil.replaceAll("%0a", "\n", error, 90)).toString());
	}
	final boolean isActive(int i)
	{
		isActiveCount++;
		if (i != 0)
			return false;
		if (active && !persistent)
			return true;
		return false;
	}
	Timer(boolean deactivate)
	{
		persistent = deactivate;
	}
	/**
	 * Given false, it notifies listenerA with true, recurses to notify with false, then clears
	 * active, counting twice.
	 */
	final void deactivate(boolean dummy)
	{
		if (listenerA != null)
			listenerA.onDeactivate(!dummy);
		if (!dummy)
			deactivate(true);
		deactivateCount++;
		active = false;
	}
	static ResizeHelper cache = new ResizeHelper(10);
	public static void reset(boolean dummy)
	{
		cache = null;
		if (!dummy)
			reset(true);
	}
}
