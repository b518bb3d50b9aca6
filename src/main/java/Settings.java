/**
 * The menu opcode of each of the eight player options.
 */
final class Settings {
	static short[] playerOptionOpcodes = new short[8];
}
