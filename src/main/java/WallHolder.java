/**
 * A wall slot that keeps its place on the tile while the wall in it is swapped or emptied.
 */
final class WallHolder extends WallEntity implements Interface22 {
	/**
	 * When null the slot is empty, and each method below returns a default (-1, 0, false or null)
	 * or does nothing instead of delegating.
	 */
	WallEntity wall;

	/**
	 * The wall passed in must not be null, since its flags are read here.
	 */
	WallHolder(WallEntity wall) {
		this.wall = wall;
		// The side flags are copied once, so swapping wall later leaves flags as they were.
		flags = wall.flags;
	}

	public final int getTypeId(int check) {
		// The casts require the held wall to implement Interface22; -1 marks an empty slot.
		return wall == null ? -1 : ((Interface22) wall).getTypeId(check);
	}

	public final int getRotation(int check) {
		return wall == null ? 0 : ((Interface22) wall).getRotation(check);
	}

	public final int getShape(int check) {
		return wall == null ? 0 : ((Interface22) wall).getShape(check);
	}

	public final boolean hasShadow(int check) {
		return wall != null && ((Interface22) wall).hasShadow(check);
	}

	public final void addShadow(byte check, Canvas2D toolkit) {
		if (wall != null)
			((Interface22) wall).addShadow(check, toolkit);
	}

	public final void removeShadow(byte check, Canvas2D toolkit) {
		if (wall != null)
			((Interface22) wall).removeShadow(check, toolkit);
	}

	public final RenderModel getModel(int check, int flags, Canvas2D toolkit) {
		return wall == null ? null : ((Interface22) wall).getModel(check, flags, toolkit);
	}

	public final void unload(int check) {
		if (wall != null)
			((Interface22) wall).unload(check);
	}

	/**
	 * A hit test against an empty slot always misses.
	 */
	final boolean renderModels(int x, int guard, Canvas2D toolkit, int y) {
		return wall != null && wall.renderModels(x, guard, toolkit, y);
	}

	final void renderOverlay(boolean bool, Canvas2D toolkit) {
		if (wall != null)
			wall.renderOverlay(bool, toolkit);
	}

	/**
	 * An empty slot takes no ground radius, like the base class default.
	 */
	final int getBoundRadius(int i) {
		return wall == null ? 0 : wall.getBoundRadius(i);
	}

	final VisibilityNode buildModel(int i, Canvas2D toolkit) {
		return wall == null ? null : wall.buildModel(i, toolkit);
	}

	final boolean isInteractive(int i) {
		return wall != null && wall.isInteractive(i);
	}

	final void setFaceTarget(int x, int y, VisibilityFlags flags, int guard, int z, boolean bool, Canvas2D toolkit) {
		if (wall != null)
			wall.setFaceTarget(x, y, flags, guard, z, bool, toolkit);
	}

	final void resetInteraction(boolean bool) {
		if (wall != null)
			wall.resetInteraction(bool);
	}

	final RegionBounds getHitSplat(Canvas2D toolkit, byte i) {
		return wall == null ? null : wall.getHitSplat(toolkit, i);
	}
}
