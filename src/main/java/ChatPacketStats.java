/**
 * Counter of rank-change packets sent.
 */
class ChatPacketStats {
	static int rankChangeCount;
}
