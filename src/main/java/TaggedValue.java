final class TaggedValue
{
	static int toStringCount;
	int value;
	/**
	 * The camera mode: 2 while the camera moves to and looks at the targets the camera packets
	 * give; in the others (1 after a reset, 3 after the reset camera packet) it follows the local
	 * player.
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
