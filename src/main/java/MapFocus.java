/**
 * Counts the fonts whose metrics are loaded.
 */
final class MapFocus {
	static final int countCachedFiles(int check, boolean flag) {
		RtFontMetrics[] metrics = FontLoader.metrics;
		if (metrics == null)
			return 0;
		int count = 0;
		for (int index = 0; index < metrics.length; index++) {
			if (metrics[index] != null)
				count++;
		}
		return count;
	}
}
