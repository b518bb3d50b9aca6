final class TypeListSetup {

	// True once the config type lists have all been created.
	static boolean finished;
	static int finishCount;

	/**
	 * Only sets finished; this class never clears it again.
	 */
	static final void finish(byte check) {
		finishCount++;
		finished = true;
	}
}
