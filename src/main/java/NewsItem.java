/**
 * One news entry holding title, date and summary strings. `clearCaches` clears two shared caches
 * only when passed 8.
 */
final class NewsItem {

    static int region_x;
    static int clearCount;
    String title;
    String summary;
    static long lastUpdate = -1L;
    String date;
    static int lookupCount;

    final static void clearCaches(byte check) {
        if (check == 8) {
            clearCount++;
            CacheTables.objectTable.clear(0);
            Canvas2D.resourceTable.clear(0);
        }
    }

    NewsItem(String title, String date, String summary) {
        this.summary = summary;
        this.date = date;
        this.title = title;
    }
}
