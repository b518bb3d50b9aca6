/**
 * An interactive location with one fixed model.
 */
final class StaticInteractiveObject extends SceneEntity implements Interface22 {
	NpcAnimator animator;
	// Whether its lighting merges with the locs next to it.
	boolean sharedLighting;

	StaticInteractiveObject(Canvas2D toolkit, LocType type, int level, int renderLevel, int worldX, int height,
			int worldZ, boolean underwater, int minX, int maxX, int minZ, int maxZ, int shape, int rotation,
			boolean sharedLighting) {
		// The collision flag holds only for clip type 1; the flags are derived from rotation and
		// shape.
		super(level, worldX, height, worldZ, minX, maxX, minZ, maxZ, type.clipType == 1, ModelUtils.computeFlags(rotation, -48, shape));
		// Unlike walls and ground decorations, level and renderLevel are passed separately here.
		animator = new NpcAnimator(toolkit, type, shape, rotation, level, renderLevel, worldX, worldZ, underwater, -1);
		this.sharedLighting = sharedLighting;
	}

	/**
	 * How much the object darkens the ground under it: more for a larger footprint, at most 30
	 * (the cap addLocation applies as well).
	 */
	final int getShadowIntensity(int check) {
		// Bounds are inclusive: 1 by 1 gives 15, 2 by 1 gives 20, and 4 tiles or more give 30.
		int tiles = (maxX - minX + 1) * (maxZ - minZ + 1);
		int intensity = 10 + 5 * tiles;
		return intensity > 30 ? 30 : intensity;
	}

	/**
	 * The x of tile x, z of an 8 by 8 chunk after the chunk is turned rotation quarter turns
	 * clockwise (the counterpart of RefreshCounter.rotateOffset for z).
	 */
	static final int rotateX(int x, int z, int check, int rotation) {
		// Masking keeps any rotation in 0..3, so 4 acts as 0 and -1 as 3.
		rotation &= 3;
		if (rotation == 0)
			return x;
		if (rotation == 1)
			return z;
		if (rotation == 2)
			return 7 - x;
		// With x 2 and z 5, rotations 1, 2 and 3 give 5, 5 and 2.
		return 7 - z;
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

	public final boolean hasShadow(int check) {
		return animator.isAnimationEnabled((byte) -98);
	}

	public final void addShadow(byte check, Canvas2D toolkit) {
		animator.refreshModel(true, toolkit);
	}

	public final void removeShadow(byte check, Canvas2D toolkit) {
		animator.releaseModel(toolkit, 28393);
	}

	public final RenderModel getModel(int check, int flags, Canvas2D toolkit) {
		return animator.buildModel(true, toolkit, 0, false, 0, flags, false);
	}

	// The model is built on each request, so none is kept.
	public final void unload(int check) {
	}

	final boolean renderModels(int x, int guard, Canvas2D toolkit, int y) {
		// this. is needed because the parameters x and y hide the position fields.
		return animator.intersects(toolkit, this.x, this.y, this.z, x, y);
	}

	final void renderOverlay(boolean bool, Canvas2D toolkit) {
	}

	final int getBoundRadius(int i) {
		return animator.getMaxHeight((byte) -126);
	}

	final VisibilityNode buildModel(int i, Canvas2D toolkit) {
		return animator.draw(toolkit, x, y, z);
	}

	final boolean isInteractive(int i) {
		return sharedLighting;
	}

	// Nothing of the other loc's lighting is kept.
	final void setFaceTarget(int x, int y, VisibilityFlags flags, int guard, int z, boolean bool, Canvas2D toolkit) {
	}

	final void resetInteraction(boolean bool) {
	}

	final RegionBounds getHitSplat(Canvas2D toolkit, byte i) {
		return null;
	}
}
