/**
 * Keeps the archive that billboard definitions are read from, set once during start-up:
 * BillboardDefinitionLoader.loadDefinition reads them (group 0, a file per id).
 */
final class BillboardLoader {
	static Js5 archive;

	static final void load(int check, Js5 archive) {
		// Replaces any archive set before; later loads read from the new one.
		BillboardLoader.archive = archive;
	}
}
