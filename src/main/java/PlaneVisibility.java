/**
 * The highest plane drawn; planes above it are hidden.
 */
final class PlaneVisibility {
	static int visiblePlane;

	static final void setPlane(int plane) {
		// There is no range check; the plane is stored as given.
		visiblePlane = plane;
	}
}
