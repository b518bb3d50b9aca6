/**
 * Base of everything placed in the scene (actors, locs, decorations): how it draws, how it is
 * picked, and how its lighting merges with the things next to it.
 */
abstract class VisibilityFlags {

	// Index of the spawn that was active when the game state was last reset, -1 for none.
	static int activeSpawnIndex;
	// The current visibility pass; tiles store +stamp when seen and -stamp when hidden.
	static int stamp;
	// The minimap image, which the minimap draws turned by the minimap angle.
	static Sprite sprite;
	static Js5 archive18;
	// The sides of its tile a wall or wall decoration is drawn on: 1, 2, 4 and 8 for the straight
	// sides, 16 to 128 for the corners of a diagonal wall, 256 for a diagonal wall decoration.
	int flags;

	/**
	 * The bounds of model standing at world position x, y (height), z: its box and the circle of
	 * its radius about x, z.
	 */
	static final RegionBounds createBounds(int x, int y, RenderModel model, int z, int check) {
		// A new six-slot array on each call, so nested calls share no scratch state. getExtents
		// writes into it, and the six values go to RegionBounds in index order 0 to 5.
		int[] extents = new int[6];
		model.getExtents(extents);
		return new RegionBounds(x, y, z, model.DA(), extents[0], extents[1], extents[2], extents[3], extents[4], extents[5]);
	}

	/**
	 * Sets bounds, in place, to those of model standing at world position x, y (height), z, as
	 * createBounds makes them.
	 */
	static final void updateBounds(int z, boolean check, int y, int x, RegionBounds bounds, RenderModel model) {
		int[] extents = new int[6];
		model.getExtents(extents);
		// setBounds takes the same values as createBounds in another argument order: extents[1],
		// [2], [0], [4], [5] and [3] go to its own slots. A change to one of the two methods must
		// be made in the other as well.
		bounds.setBounds(extents[1], model.DA(), x, y, extents[2], extents[0], extents[4], z, (byte) 2, extents[5], extents[3]);
	}

	// Whether the screen point x, y falls on the models (a guard of -8003 is the plain test).
	abstract boolean renderModels(int x, int guard, Canvas2D toolkit, int y);

	// Draws what goes over the models, such as hit splats and overhead text.
	abstract void renderOverlay(boolean bool, Canvas2D toolkit);

	// The radius this object takes up on the ground; a ground decoration lies on its tile, so 0.
	int getBoundRadius(int i) {
		// Base default of 0. WallHolder overrides it to pass on its wall's radius.
		return 0;
	}

	// Draws this object, into a pick result (its pick segments) when it can be clicked.
	abstract VisibilityNode buildModel(int i, Canvas2D toolkit);

	// True when this object's lighting merges with its neighbours'.
	abstract boolean isInteractive(int i);

	// Merges this object's lighting with the neighbouring object at offset x, y, z.
	abstract void setFaceTarget(int x, int y, VisibilityFlags flags, int guard, int z, boolean bool, Canvas2D toolkit);

	// Clears the merge state after the merge pass.
	abstract void resetInteraction(boolean bool);

	// The bounds of the object's model where it stands, or null when it keeps none.
	abstract RegionBounds getHitSplat(Canvas2D toolkit, byte i);
}
