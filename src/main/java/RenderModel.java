/**
 * A model prepared by a toolkit for drawing. Each toolkit supplies its own implementation.
 */
abstract class RenderModel {
	static EntryGroup[] effectNextFrameSets = new EntryGroup[14];

	abstract RenderModel copy(byte mode, int flags, boolean shareData);

	abstract int h();

	abstract void ia(int flags);

	abstract void m(int x, int y, int z);

	abstract void v(int angle);

	abstract BoneSegment[] getBoneSegments();

	abstract BoneGroup[] getBoneGroups();

	// Moves the model's bone segments and groups into the camera's view, for the effects attached
	// to them.
	abstract void applyUpdateData(Camera camera);

	/**
	 * Moves the vertices by frame frameId of frameSet, blended towards frame nextFrameId of
	 * nextFrameSet by cycle out of frameDuration when tween is set; mask picks the parts moved.
	 */
	abstract void applyAnimation(int cycle, int frameId, boolean tween, int nextFrameId, int mode, EntryGroup nextFrameSet, int frameDuration, int mask, EntryGroup frameSet);

	/**
	 * Like applyAnimation, for one effect slot: only the parts of the slot's mask bit move, shifted
	 * by setOffsets when it is not null.
	 */
	abstract void applyEffectAnimation(int frameId, EntryGroup nextFrameSet, int nextFrameId, int cycle, byte check, boolean tween, int mode, int mask, int frameDuration, EntryGroup frameSet, int[] setOffsets);

	/**
	 * Applies a base animation and an overlay animation together: the overlay moves the part
	 * types that typeFilter marks, the base moves the others.
	 */
	abstract void applyLayeredAnimation(EntryGroup overlayNextFrameSet, int baseFrameId, int overlayFrameId, int overlayCycle, EntryGroup baseFrameSet, int overlayNextFrameId, boolean[] typeFilter, int baseFrameDuration, boolean baseTween, EntryGroup overlayFrameSet, EntryGroup baseNextFrameSet, int baseNextFrameId, boolean overlayTween, int overlayFrameDuration, int baseCycle);

	abstract void UA(short oldValue, short newValue);

	abstract void AA(int angle);

	abstract int DA();

	/**
	 * Writes the smallest and largest vertex x, y and z, in that order, into extents.
	 */
	abstract void getExtents(int[] extents);

	/**
	 * Frees what the toolkit keeps outside the Java heap for the model; a model held in Java arrays
	 * keeps nothing there.
	 */
	void release() {
	}

	abstract void I(int angle);

	abstract void applyTint(byte hue, byte saturation, byte lightness, int amount);

	abstract void ka(short oldValue, short newValue);

	abstract void l(int x, int y, int z);

	abstract boolean intersects(int x, int y, Camera camera, boolean exact);

	/**
	 * Draws the model with the camera; a non-null bounds receives minX, minY, maxX, maxY and
	 * depth of what was drawn.
	 */
	abstract void render(Camera camera, int[] bounds, int mode);

	/**
	 * Shapes the model to the ground under it; mode selects how, as set by the definition.
	 */
	abstract void OA(int mode, int value, RtTerrain ground, RtTerrain overlay, int distance, int sceneOffset, int extraOffset);
}
