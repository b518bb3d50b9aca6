/**
 * An element of a loading screen that is drawn from its description (a loading bar): ready once
 * its files are cached, then loaded, then drawn at its place, outline first. Also the holder of the
 * index of the selected component.
 */
abstract class ComponentIndexHolder implements LoadingElement {
	static int componentIndex;

	LoadingComponent component;

	ComponentIndexHolder(LoadingComponent component) {
		this.component = component;
	}

	/**
	 * Draws the bar's filled part at (x, y); unless force is set, only when the percentage changed.
	 */
	abstract void draw(int x, int y, boolean force, byte token);

	/**
	 * Draws the frame around the bar at (x, y).
	 */
	abstract void drawOutline(int y, int x, boolean force, int token);

	/**
	 * Draws the element at its place.
	 */
	@Override
	public void refresh(int check, boolean force) {
		// The outline is drawn first so that the fill lands over it. Note that drawOutline takes y
		// before x, unlike draw.
		drawOutline(component.y, component.x, force, 63);
		draw(component.x, component.y, force, (byte) -68);
	}

	/**
	 * The values as text, each after a space.
	 */
	static final String formatParams(int check, int[] params) {
		StringBuilder text = new StringBuilder();
		for (int index = 0; index < params.length; index++)
			text.append(' ').append(params[index]);
		return text.toString();
	}
}
