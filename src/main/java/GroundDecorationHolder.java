/**
 * A ground decoration slot that keeps its place on the tile while the decoration in it is
 * swapped or emptied.
 */
final class GroundDecorationHolder extends GroundDecoration implements Interface22 {
	/**
	 * The decoration shown in this slot, or null when the slot is empty. Each forwarding method
	 * below checks for null first and then gives a fixed default: -1, 0, false or null, or it does
	 * nothing.
	 */
	GroundDecoration decoration;

	GroundDecorationHolder(GroundDecoration decoration) {
		// The holder takes the tile position, height, sort key and solid flag of the first
		// decoration. It keeps them after the decoration is swapped, so decoration must not be
		// null here.
		super(decoration.tileX, decoration.height, decoration.tileZ, decoration.sortKey, false, decoration.solid);
		this.decoration = decoration;
	}

	public final int getTypeId(int check) {
		// Every decoration placed in the slot must implement Interface22, or this cast throws
		// ClassCastException. An empty slot reports type id -1 rather than a real type.
		return decoration == null ? -1 : ((Interface22) decoration).getTypeId(check);
	}

	public final int getRotation(int check) {
		return decoration == null ? 0 : ((Interface22) decoration).getRotation(check);
	}

	public final int getShape(int check) {
		return decoration == null ? 0 : ((Interface22) decoration).getShape(check);
	}

	/**
	 * An empty slot has no shadow, so addShadow and removeShadow leave the toolkit untouched.
	 */
	public final boolean hasShadow(int check) {
		return decoration != null && ((Interface22) decoration).hasShadow(check);
	}

	public final void addShadow(byte check, Canvas2D toolkit) {
		if (decoration != null)
			((Interface22) decoration).addShadow(check, toolkit);
	}

	public final void removeShadow(byte check, Canvas2D toolkit) {
		if (decoration != null)
			((Interface22) decoration).removeShadow(check, toolkit);
	}

	public final RenderModel getModel(int check, int flags, Canvas2D toolkit) {
		return decoration == null ? null : ((Interface22) decoration).getModel(check, flags, toolkit);
	}

	public final void unload(int check) {
		if (decoration != null)
			((Interface22) decoration).unload(check);
	}

	/**
	 * The GroundDecoration methods go straight to the held decoration without a cast. An empty
	 * slot draws nothing and returns false.
	 */
	final boolean renderModels(int x, int guard, Canvas2D toolkit, int y) {
		return decoration != null && decoration.renderModels(x, guard, toolkit, y);
	}

	final void renderOverlay(boolean bool, Canvas2D toolkit) {
		if (decoration != null)
			decoration.renderOverlay(bool, toolkit);
	}

	final int getBoundRadius(int i) {
		return decoration == null ? 0 : decoration.getBoundRadius(i);
	}

	final VisibilityNode buildModel(int i, Canvas2D toolkit) {
		return decoration == null ? null : decoration.buildModel(i, toolkit);
	}

	final boolean isInteractive(int i) {
		return decoration != null && decoration.isInteractive(i);
	}

	final void setFaceTarget(int x, int y, VisibilityFlags flags, int guard, int z, boolean bool, Canvas2D toolkit) {
		if (decoration != null)
			decoration.setFaceTarget(x, y, flags, guard, z, bool, toolkit);
	}

	final void resetInteraction(boolean bool) {
		if (decoration != null)
			decoration.resetInteraction(bool);
	}

	final RegionBounds getHitSplat(Canvas2D toolkit, byte i) {
		return decoration == null ? null : decoration.getHitSplat(toolkit, i);
	}
}
