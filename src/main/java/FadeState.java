/**
 * Whether the camera fade of the current scripted movement has finished.
 */
class FadeState {
	/**
	 * False by default, so a fade counts as unfinished until this is set.
	 */
	static boolean fadeDone;
}
