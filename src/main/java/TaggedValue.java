final class TaggedValue
{
	static int toStringCount;
	int value;
	/**
	 * The camera mode: 1 after a reset, in which the camera follows the local player; 2 while it
	 * moves to and looks at the targets the camera packets give.
	 */
	static int spareCounter;
	static int zeroCounter = 0;

	/**
	 * The tag is not kept; only val is stored.
	 */
	TaggedValue(String tag, int val)
	{
		value = val;
	}

	@Override
	public final String toString()
	{
		toStringCount++;
		throw new IllegalStateException();
	}
}
