/**
 * The recolour palettes of player appearance slots: primaryColors[slot] lists the colours a
 * slot's source colour can be changed to.
 */
final class AppearancePalettes {
	static short[][] primaryColors;
}
