/**
 * Whether the mouse drag of a component is being followed.
 */
final class MouseDrag {
	/**
	 * Static, so only one drag is followed at a time.
	 */
	static boolean active;
}
