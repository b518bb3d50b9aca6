/**
 * The index provider of each archive, by archive id, as opened by RenderCommandTranslate.createJs5.
 */
final class Js5Indexes {
	/**
	 * One slot per archive, 0 to 33.
	 */
	static Js5ResourceProvider[] indexes = new Js5ResourceProvider[34];
}
