/**
 * What every location placed by SceneMapLoader keeps: its type, where it stands (tile level, the
 * level it is drawn on, world position of its centre and ground height), its shape and rotation,
 * the animation it plays (-1 for none), and whether its shadow has been added to the ground.
 */
final class PlacedLoc {
	Canvas2D toolkit;
	LocType type;
	int level;
	int renderLevel;
	int worldX;
	int height;
	int worldZ;
	boolean underwater;
	int shape;
	int rotation;
	int animationId;
	boolean sharedLighting;
	boolean shadowAdded;
	// The location whose lighting this one was merged with, until resetInteraction.
	VisibilityFlags mergedWith;

	PlacedLoc(Canvas2D toolkit, LocType type, int level, int renderLevel, int worldX, int height, int worldZ,
			boolean underwater, int shape, int rotation, int animationId, boolean sharedLighting) {
		this.toolkit = toolkit;
		this.type = type;
		this.level = level;
		this.renderLevel = renderLevel;
		this.worldX = worldX;
		this.height = height;
		this.worldZ = worldZ;
		this.underwater = underwater;
		this.shape = shape;
		this.rotation = rotation;
		this.animationId = animationId;
		this.sharedLighting = sharedLighting;
	}

	final int getTypeId() {
		return type.id;
	}

	/**
	 * Only a type that casts a shadow, placed above water, has one to add.
	 */
	final boolean hasShadow() {
		return type.castsShadow && !underwater && !shadowAdded;
	}

	final void addShadow(Canvas2D toolkit) {
		shadowAdded = true;
	}

	final void removeShadow(Canvas2D toolkit) {
		shadowAdded = false;
	}

	/**
	 * Half the larger side of the footprint, in world units (a tile is 512).
	 */
	final int getBoundRadius() {
		int size = Math.max(type.sizeX, type.sizeY);
		return size << 8;
	}

	/**
	 * The location has no model of its own to draw yet, so nothing is drawn.
	 */
	final boolean renderModels(Canvas2D toolkit) {
		return false;
	}

	/**
	 * The model of the loc as placed, built with flags; null while its file is not loaded.
	 */
	final RenderModel getModel(int flags, Canvas2D toolkit) {
		ArchiveHolder3 entry = type.getModelEntry(flags, null, height, shape, null, worldZ, false, 30, worldX, rotation, toolkit);
		return entry != null ? entry.renderModel : null;
	}

	/**
	 * Draws the model as placed: at the loc's position through the toolkit's placement camera, as
	 * StaticLoc draws its model. Nothing is drawn while the model file is not loaded; no pick
	 * result is made.
	 */
	final PickResult buildModel(Canvas2D toolkit) {
		RenderModel model = getModel(0, toolkit);
		if (model != null) {
			Camera placement = toolkit.getCamera();
			placement.GA(worldX, height, worldZ);
			model.render(placement, null, 0);
		}
		return null;
	}

	final void merge(VisibilityFlags other) {
		if (sharedLighting)
			mergedWith = other;
	}

	final void resetInteraction() {
		mergedWith = null;
	}
}
