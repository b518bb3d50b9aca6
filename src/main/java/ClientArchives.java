/**
 * An archive that the reset after a logout drops.
 */
final class ClientArchives {
	static Js5 archive;
}
