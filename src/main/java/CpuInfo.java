/**
 * The number of processors the VM sees.
 */
class CpuInfo {
	/**
	 * Read once, when the class loads; later changes in the processor count are not seen.
	 */
	static int processorCount = Runtime.getRuntime().availableProcessors();
}
