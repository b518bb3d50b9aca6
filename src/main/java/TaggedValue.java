final class TaggedValue
{
	static int toStringCount;
	int value;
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
