import java.awt.AWTPermission;

/**
 * What the host lets the client do.
 */
final class HostCapabilities {
	/**
	 * Whether the host's security manager, if any, allows access to the system clipboard.
	 */
	static final boolean isPermitted(int check) {
		SecurityManager manager = System.getSecurityManager();
		// With no security manager, clipboard access is always allowed.
		if (manager == null)
			return true;
		try {
			manager.checkPermission(new AWTPermission("accessClipboard"));
			return true;
		} catch (SecurityException exception) {
			// A denial is reported as false instead of being thrown.
			return false;
		}
	}
}
