/**
 * A decoration hung on a wall (shapes 4 to 8) that plays an animation.
 */
final class AnimatedWallDecoration extends WallDecoration implements Interface22 {
	PlacedLoc loc;
	/**
	 * The offset from the tile centre, in world units, that the decoration is pushed by.
	 */
	int offsetX;
	int offsetZ;
	int baseOffsetX;
	int baseOffsetZ;
	int faceRotation;

	/**
	 * Rescales the offset for a wall whose decoration offset is not the neutral 64.
	 */
	final void scaleOffset(int decorOffset) {
		offsetX = baseOffsetX * decorOffset / 64;
		offsetZ = baseOffsetZ * decorOffset / 64;
	}

	AnimatedWallDecoration(Canvas2D toolkit, LocType type, int level, int renderLevel, int worldX, int height, int worldZ,
			boolean underwater, int faceRotation, int offsetX, int offsetZ, int shape, int rotation, int animationId) {
		loc = new PlacedLoc(toolkit, type, level, renderLevel, worldX, height, worldZ, underwater, shape, rotation,
				animationId != -1 ? animationId : type.animationId, false);
		this.faceRotation = faceRotation;
		posX = worldX;
		posZ = worldZ;
		this.rotation = rotation;
		flags = EntityMath.getRotationScale(29496, shape, rotation);
		this.offsetX = baseOffsetX = offsetX;
		this.offsetZ = baseOffsetZ = offsetZ;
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
