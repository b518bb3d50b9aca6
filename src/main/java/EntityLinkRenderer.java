/**
 * Draws the link between two actors' overlays. Nothing adds a link to an actor
 * (Actor.pendingCount stays 0), so there is none to draw.
 */
class EntityLinkRenderer {
	/**
	 * Draws nothing; none of the arguments is read.
	 */
	static final void drawOverlayEntry(int cameraLocalY, int leftX, int bottomY, Actor other, int pendingCount, int viewportX, Actor entity, int topY, int check, int viewportHeight) {
	}
}
