/**
 * Holder of the settings string sent in the game's address, and of the zone packet with id 10.
 */
class ClientOutputStream {
	static ZoneProt ZONE = new ZoneProt(10, -1);
	/**
	 * Null until assigned; the text comes from the game's address.
	 */
	static String settings_string;
}
