/**
 * Draws the link between two actors' overlays. Finding their screen points needs the scene
 * camera projection, which the core build does not have (ZoneLocPlacer reports every point off
 * screen), so nothing is drawn.
 */
class EntityLinkRenderer {
	static final void drawOverlayEntry(int cameraLocalY, int leftX, int bottomY, Actor other, int pendingCount, int viewportX, Actor entity, int topY, int check, int viewportHeight) {
	}
}
