import java.util.Hashtable;

/**
 * Load state of the native libraries the toolkits and timers use.
 */
final class NativeLibraries {
	private static Hashtable progress = new Hashtable();

	/**
	 * 100 once the library is loaded, -1 if it cannot be loaded on this machine. The first call for
	 * a name tries to load it from the library path.
	 */
	static final int getLoadProgress(String name, int check) {
		// Results are cached per name, so a failed load is not tried again.
		Integer known = (Integer) progress.get(name);
		if (known != null)
			return known.intValue();
		int result;
		try {
			// A library that is missing and one the security manager forbids both give -1.
			System.loadLibrary(name);
			result = 100;
		} catch (UnsatisfiedLinkError error) {
			result = -1;
		} catch (SecurityException exception) {
			result = -1;
		}
		progress.put(name, Integer.valueOf(result));
		return result;
	}
}
