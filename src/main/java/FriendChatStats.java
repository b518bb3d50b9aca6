/**
 * Number of friends chat join requests sent.
 */
final class FriendChatStats {
	static int joinRequests;
}
