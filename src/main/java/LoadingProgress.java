/**
 * The percent of the map load done; below 100 the status overlay draws the progress bar.
 */
final class LoadingProgress {
	/**
	 * At 100 or more the bar is not drawn.
	 */
	static int percent;
}
