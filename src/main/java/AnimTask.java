/**
 * A pending frame change for an animated item, kept in the table of AnimTaskFactory until it is
 * applied.
 */
final class AnimTask extends CacheNode {
	boolean enabled;
	int frame;

	final void setEnabled(boolean enabled) {
		// Only the flag is recorded; frame is left as it is.
		this.enabled = enabled;
	}

	AnimTask() {
	}
}
