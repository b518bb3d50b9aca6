import java.util.Calendar;
import java.util.TimeZone;

/**
 * Calendar used to format dates for HTTP headers, in GMT.
 */
final class LoginButtons {
	/**
	 * A single Calendar in GMT, shared by every header date it formats.
	 */
	static Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	// Group id of the name icons.
	static int nameIconsId;
}
