/**
 * Where loading screens take their sprites from: the loading screen image archive.
 */
final class LoadingSpriteSource {
	Js5 archive;

	/**
	 * Keeps the archive as given; nothing is read from it here.
	 */
	LoadingSpriteSource(Js5 archive) {
		this.archive = archive;
	}
}
