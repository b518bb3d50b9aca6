/**
 * A ground decoration (shape 22) with one fixed model.
 */
final class StaticGroundDecoration extends VisibilityFlagsSub3 implements Interface22 {
	PlacedLoc loc;

	StaticGroundDecoration(Canvas2D toolkit, LocType type, int renderLevel, int worldX, int height, int worldZ,
			boolean underwater, int rotation, boolean sharedLighting) {
		super(worldX, height, worldZ, type.sizeX, type.blocksProjectile, type.solid);
		loc = new PlacedLoc(toolkit, type, renderLevel, renderLevel, worldX, height, worldZ, underwater, 22, rotation, -1,
				sharedLighting);
	}

	public final int getTypeId(int check) {
		return loc.getTypeId();
	}

	public final int getRotation(int check) {
		return loc.rotation;
	}

	public final int getShape(int check) {
		return loc.shape;
	}

	public final boolean hasShadow(int check) {
		return loc.hasShadow();
	}

	public final void addShadow(byte check, Canvas2D toolkit) {
		loc.addShadow(toolkit);
	}

	public final void removeShadow(byte check, Canvas2D toolkit) {
		loc.removeShadow(toolkit);
	}

	public final RenderModel getModel(int check, int flags, Canvas2D toolkit) {
		return loc.getModel(flags, toolkit);
	}

	// The model is built on each request, so none is kept.
	public final void unload(int check) {
	}

	final boolean renderModels(int x, int guard, Canvas2D toolkit, int y) {
		return loc.renderModels(toolkit);
	}

	final void renderOverlay(boolean bool, Canvas2D toolkit) {
	}

	final int getBoundRadius(int i) {
		return loc.getBoundRadius();
	}

	final PickResult buildModel(int i, Canvas2D toolkit) {
		return loc.buildModel(toolkit);
	}

	final boolean isInteractive(int i) {
		return loc.sharedLighting;
	}

	final void setFaceTarget(int x, int y, VisibilityFlags flags, int guard, int z, boolean bool, Canvas2D toolkit) {
		loc.merge(flags);
	}

	final void resetInteraction(boolean bool) {
		loc.resetInteraction();
	}

	final RegionBounds getHitSplat(Canvas2D toolkit, byte i) {
		return null;
	}
}
