/**
 * The native library loader in use.
 */
final class LoaderHolder {
	/**
	 * Null until assigned.
	 */
	static NativeLibraryLoader nativeLoader;
}
