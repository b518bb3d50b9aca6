/**
 * The secondary recolour palettes of player appearance slots: colors[slot] lists the colours a
 * slot's secondary source colour (ClientRuntimeException.secondaryColorSources) can be changed
 * to, darker than the primary ones.
 */
class SecondaryPalettes {
	/**
	 * Rows differ in length; slots 0, 3 and 4 have one colour each.
	 */
	static short[][] colors = { { 0x1a18 }, { 0x2c80, 0x03a2, (short) 0xafac, 0x57a2 }, { (short) 0x9a40, 0x0180, (short) 0xafac, 0x2bb6 }, { 0x0a18 }, { 0x1dca } };
}
