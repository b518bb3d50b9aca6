/**
 * Day names for HTTP dates, Sunday first.
 */
class DateNames {
	/**
	 * Index 0 is Sunday; there are seven entries, one per weekday.
	 */
	static String[] dayNames = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
}
