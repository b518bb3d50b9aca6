/**
 * Told when the plane the player is on changes; update receives the new state (1 after a plane
 * change).
 */
interface PlaneListener {
	/**
	 * Called with 1 after the player's plane changes.
	 */
	void update(int state);
}
