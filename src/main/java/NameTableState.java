/**
 * Size of the friends list.
 */
final class NameTableState {
	/**
	 * Valid indices run from 0 to friendCount - 1.
	 */
	static int friendCount;
}
