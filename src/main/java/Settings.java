/**
 * The menu opcode of each option slot of a player, an NPC, a location and a ground item, as
 * GameCanvasController.processMenuAction runs them. Players: slots 0 to 3 are the first to
 * fourth player options, whose packets (PLAYER_OPTION1_PACKET to PLAYER_OPTION_4_PACKET) it sends
 * for opcodes 22, 49, 30 and 48; its other player opcodes (16, 15, 46 and 12) name no slot, so
 * they are given to slots 4 to 7 in that order (chosen). NPCs: slots 0 to 3 are the first to
 * fourth NPC options (NPC_CLICK1_PACKET to NPC_CLICK4_PACKET: 11, 2, 25, 59); slot 4, chosen, is
 * the attack (ATTACK_NPC_PACKET: 19). Locations: slots 0 to 4 are OBJECT_CLICK1_PACKET to
 * OBJECT_CLICK5_PACKET (45, 13, 20, 47, 1008). Ground items, chosen: slots 0 to 3 are the ground
 * item actions 4, 8, 9 and 17, and slot 4, which ItemDefinitionLoader gives "Take", is
 * ITEM_TAKE_PACKET (57).
 */
final class Settings {
	/**
	 * The array index is the option slot, so reordering the values moves an opcode to another
	 * option. Players have eight slots, the others five.
	 */
	static short[] playerOptionOpcodes = { 22, 49, 30, 48, 16, 15, 46, 12 };
	static short[] npcOptionOpcodes = { 11, 2, 25, 59, 19 };
	static short[] locOptionOpcodes = { 45, 13, 20, 47, 1008 };
	static short[] groundOptionOpcodes = { 4, 8, 9, 17, 57 };
}
