/**
 * Times a fixed piece of integer work: the result is in milliseconds, lower for a faster CPU.
 */
class CpuBenchmark {
	static int sink;

	static final int measure(boolean check) {
		long start = System.nanoTime();
		int value = 0;
		for (int i = 0; i < 20000000; i++)
			value = value * 31 + i;
		// Storing the result keeps the loop from being dropped as dead code.
		sink = value;
		// The time is truncated to whole milliseconds: 1,999,999 ns gives 1.
		return (int) ((System.nanoTime() - start) / 1000000L);
	}
}
