/**
 * Holder of the lobby server address and of a button counter. Also used as a type by the terrain
 * code's script constant list slot.
 */
class ChatBox {
	static Server lobby_server;
	static int button10Count;
}
