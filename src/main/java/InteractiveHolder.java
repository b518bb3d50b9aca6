/**
 * An interactive object slot that keeps its place on its tiles while the object in it is swapped
 * or emptied.
 */
final class InteractiveHolder extends SceneEntity implements Interface22 {
	/**
	 * The wrapped object, or null when the slot is empty; each method below forwards to it and
	 * gives a neutral result (-1, 0, false or null) when it is null.
	 */
	SceneEntity object;

	InteractiveHolder(SceneEntity object) {
		// The wrapped object's plane, position, bounds and orientation are copied into the base
		// entity, so object must not be null here; the orientation passes through a byte cast.
		super(object.plane, object.x, object.y, object.z, object.minX, object.maxX, object.minZ, object.maxZ, false,
				(byte) object.orientation);
		this.object = object;
	}

	public final int getTypeId(int check) {
		// Each Interface22 method casts object, so any object placed here must implement
		// Interface22 or the call throws ClassCastException; -1 is the type id of an empty slot.
		return object == null ? -1 : ((Interface22) object).getTypeId(check);
	}

	public final int getRotation(int check) {
		return object == null ? 0 : ((Interface22) object).getRotation(check);
	}

	public final int getShape(int check) {
		return object == null ? 0 : ((Interface22) object).getShape(check);
	}

	public final boolean hasShadow(int check) {
		return object != null && ((Interface22) object).hasShadow(check);
	}

	public final void addShadow(byte check, Canvas2D toolkit) {
		if (object != null)
			((Interface22) object).addShadow(check, toolkit);
	}

	public final void removeShadow(byte check, Canvas2D toolkit) {
		if (object != null)
			((Interface22) object).removeShadow(check, toolkit);
	}

	public final RenderModel getModel(int check, int flags, Canvas2D toolkit) {
		return object == null ? null : ((Interface22) object).getModel(check, flags, toolkit);
	}

	public final void unload(int check) {
		if (object != null)
			((Interface22) object).unload(check);
	}

	/**
	 * An empty slot draws nothing and reports false.
	 */
	final boolean renderModels(int x, int guard, Canvas2D toolkit, int y) {
		return object != null && object.renderModels(x, guard, toolkit, y);
	}

	final void renderOverlay(boolean bool, Canvas2D toolkit) {
		if (object != null)
			object.renderOverlay(bool, toolkit);
	}

	/**
	 * An empty slot has no extent, so its bound radius is 0.
	 */
	final int getBoundRadius(int i) {
		return object == null ? 0 : object.getBoundRadius(i);
	}

	final VisibilityNode buildModel(int i, Canvas2D toolkit) {
		return object == null ? null : object.buildModel(i, toolkit);
	}

	final boolean isInteractive(int i) {
		return object != null && object.isInteractive(i);
	}

	final void setFaceTarget(int x, int y, VisibilityFlags flags, int guard, int z, boolean bool, Canvas2D toolkit) {
		if (object != null)
			object.setFaceTarget(x, y, flags, guard, z, bool, toolkit);
	}

	final void resetInteraction(boolean bool) {
		if (object != null)
			object.resetInteraction(bool);
	}

	final RegionBounds getHitSplat(Canvas2D toolkit, byte i) {
		return object == null ? null : object.getHitSplat(toolkit, i);
	}
}
