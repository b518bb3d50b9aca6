/**
 * The flag that the extra overlay pass of a scene load is drawn with.
 */
final class CacheNodeSub4 {
	static boolean flag;

	static final void setFlag(boolean flag) {
		CacheNodeSub4.flag = flag;
	}
}
