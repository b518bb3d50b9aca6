/**
 * The recolour palettes of player appearance slots: primaryColors[slot] lists the colours a
 * slot's source colour can be changed to.
 */
final class AppearancePalettes {
	/**
	 * Rows differ in length; values above 0x7fff need the cast and are stored negative.
	 */
	static short[][] primaryColors = { { 0x1a28 }, { 0x2c90, 0x03b2, (short) 0xafbc, 0x57b2 }, { (short) 0x9a50, 0x0190, (short) 0xafbc, 0x2bc6 }, { 0x0a20 }, { 0x1dda } };
}
