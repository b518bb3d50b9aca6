/**
 * Holds shared friend-chat state: a 1000-slot id array, a node list, an outgoing packet and
 * interface groups. The static block builds the first three once, and clearStatics sets all four
 * to null.
 */
final class FriendChatState {
    static int[] friendChatIds;
    static NodeList nodeList;
    static OutgoingPacket JOIN_FRIEND_CHAT_PACKET;
    static RtInterface[][] interfaceGroups;

    static {
        friendChatIds = new int[1000];
        nodeList = new NodeList();
        JOIN_FRIEND_CHAT_PACKET = new OutgoingPacket(69, -1);
    }

    public static void clearStatics(boolean valid) {
        if (!valid)
            clearStatics(false);
        // The static block runs only once, so these fields stay null after this call until
        // something assigns them again.
        interfaceGroups = null;
        friendChatIds = null;
        nodeList = null;
        JOIN_FRIEND_CHAT_PACKET = null;
    }
}
