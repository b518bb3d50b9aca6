/**
 * The memory the VM may use, in megabytes.
 */
class SystemInfo {
	/**
	 * Division rounds down: 1.5 GiB gives 1536. With no limit the VM reports Long.MAX_VALUE, which
	 * casts to -1 here.
	 */
	static int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1048576L);
}
