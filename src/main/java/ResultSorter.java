/**
 * Sorts search results by name.
 */
final class ResultSorter {
	/**
	 * Sorts ids by their names, keys[i] being the name of ids[i]; both arrays are reordered
	 * together. Names compare case-insensitively; ascending false sorts in reverse.
	 */
	static final void sortStrings(short[] ids, boolean ascending, String[] keys) {
		for (int i = 1; i < keys.length; i++) {
			String key = keys[i];
			short id = ids[i];
			int j = i - 1;
			for (; j >= 0; j--) {
				int order = keys[j].compareToIgnoreCase(key);
				if (ascending ? order <= 0 : order >= 0)
					break;
				keys[j + 1] = keys[j];
				ids[j + 1] = ids[j];
			}
			keys[j + 1] = key;
			ids[j + 1] = id;
		}
	}
}
