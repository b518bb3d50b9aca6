/**
 * Indexed by region slot, the same as UnderwaterLocationIds.ids.
 */
final class UnderwaterLandscapeData {

	// The underwater map files of the loaded regions, by region slot.
	static byte[][] landscapes;
}
