/**
 * Sizes of the ignore and friend lists.
 */
final class NameTableState {
	static int nameCount;
	static int friendCount;
}
