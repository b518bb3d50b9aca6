/**
 * A ground decoration (shape 22) with one fixed model.
 */
final class StaticGroundDecoration extends GroundDecoration implements Interface22 {
	NpcAnimator animator;
	// Whether its lighting merges with the locs next to it.
	boolean sharedLighting;

	/**
	 * The position goes to the base along with the type's sizeX, blocksProjectile and solid
	 * values; the animator is built for shape 22, with renderLevel passed as both level arguments.
	 */
	StaticGroundDecoration(Canvas2D toolkit, LocType type, int renderLevel, int worldX, int height, int worldZ,
			boolean underwater, int rotation, boolean sharedLighting) {
		super(worldX, height, worldZ, type.sizeX, type.blocksProjectile, type.solid);
		animator = new NpcAnimator(toolkit, type, 22, rotation, renderLevel, renderLevel, worldX, worldZ, underwater, -1);
		this.sharedLighting = sharedLighting;
	}

	public final int getTypeId(int check) {
		return animator.typeId;
	}

	public final int getRotation(int check) {
		return animator.shapeOffset;
	}

	public final int getShape(int check) {
		return animator.locShape;
	}

	/**
	 * Checking, adding and removing the shadow all go through the animator: refreshModel adds it
	 * and releaseModel removes it.
	 */
	public final boolean hasShadow(int check) {
		return animator.isAnimationEnabled((byte) -98);
	}

	public final void addShadow(byte check, Canvas2D toolkit) {
		animator.refreshModel(true, toolkit);
	}

	public final void removeShadow(byte check, Canvas2D toolkit) {
		animator.releaseModel(toolkit, 28393);
	}

	/**
	 * Builds a fresh model from the animator on each call and passes the caller's flags through.
	 */
	public final RenderModel getModel(int check, int flags, Canvas2D toolkit) {
		return animator.buildModel(true, toolkit, 0, false, 0, flags, false);
	}

	// The model is built on each request, so none is kept.
	public final void unload(int check) {
	}

	/**
	 * Hit-tests the point (x, y) against the model placed at this decoration's tileX, height and
	 * tileZ.
	 */
	final boolean renderModels(int x, int guard, Canvas2D toolkit, int y) {
		return animator.intersects(toolkit, this.tileX, this.height, this.tileZ, x, y);
	}

	final void renderOverlay(boolean bool, Canvas2D toolkit) {
	}

	/**
	 * The bound radius is the animator's maximum model height.
	 */
	final int getBoundRadius(int i) {
		return animator.getMaxHeight((byte) -126);
	}

	final VisibilityNode buildModel(int i, Canvas2D toolkit) {
		return animator.draw(toolkit, tileX, height, tileZ);
	}

	/**
	 * Reports the sharedLighting flag given at construction.
	 */
	final boolean isInteractive(int i) {
		return sharedLighting;
	}

	// Nothing of the other loc's lighting is kept.
	final void setFaceTarget(int x, int y, VisibilityFlags flags, int guard, int z, boolean bool, Canvas2D toolkit) {
	}

	final void resetInteraction(boolean bool) {
	}

	/**
	 * A decoration has no hit splat bounds, so this always returns null.
	 */
	final RegionBounds getHitSplat(Canvas2D toolkit, byte i) {
		return null;
	}
}
