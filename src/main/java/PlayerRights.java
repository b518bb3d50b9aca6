/**
 * The local player's rights level; above 0 allows the debug teleport.
 */
final class PlayerRights {
	/**
	 * The static default of 0 keeps the debug teleport off until a level is set.
	 */
	static int rights;
}
