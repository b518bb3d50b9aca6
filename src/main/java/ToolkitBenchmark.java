/**
 * Scores a toolkit by drawing with it for a while; none of the hardware toolkits has a native
 * library here, so each run fails the way a toolkit that does not start fails.
 */
class ToolkitBenchmark {
	static final int run(int time, int toolkitType, int check) throws Exception {
		// Always throws, whatever time is given, so no score is ever returned.
		throw new Exception("toolkit " + toolkitType + " not available");
	}
}
