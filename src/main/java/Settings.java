/**
 * The menu opcode of each of the eight player options: slots 0 to 3 are the first to fourth
 * player options, whose packets (PLAYER_OPTION1_PACKET to PLAYER_OPTION_4_PACKET)
 * GameCanvasController.processMenuAction sends for opcodes 22, 49, 30 and 48. Its other player
 * opcodes (16, 15, 46 and 12) name no slot, so slots 4 to 7 keep 0, which runs nothing.
 */
final class Settings {
	static short[] playerOptionOpcodes = { 22, 49, 30, 48, 0, 0, 0, 0 };
}
