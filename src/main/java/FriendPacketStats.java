/**
 * Number of friends removed from the friends list.
 */
class FriendPacketStats {
	static int removeCount;
}
