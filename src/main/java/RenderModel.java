/**
 * A model prepared by a toolkit for drawing. Each toolkit supplies its own implementation; the
 * animation frames are applied here, through the transforms (E, da) that it implements.
 */
abstract class RenderModel {
	/**
	 * All 14 entries start null.
	 */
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
	 * Applies frame frameId of frameSet, each of its transforms through E; mask picks the parts
	 * moved, and tween goes with each transform.
	 */
	final void applyAnimation(int cycle, int frameId, boolean tween, int nextFrameId, int mode, EntryGroup nextFrameSet, int frameDuration, int mask, EntryGroup frameSet) {
		// No filter is used, so every label of each transform moves.
		applyFrame(frameSet.entries[frameId], mask, tween, null, null, false);
	}

	/**
	 * Like applyAnimation, for one effect slot: only the parts of the slot's mask bit move, shifted
	 * by setOffsets when it is not null.
	 */
	final void applyEffectAnimation(int frameId, EntryGroup nextFrameSet, int nextFrameId, int cycle, byte check, boolean tween, int mode, int mask, int frameDuration, EntryGroup frameSet, int[] setOffsets) {
		// A null setOffsets sends the frame through E, just as applyAnimation does.
		applyFrame(frameSet.entries[frameId], mask, tween, setOffsets, null, false);
	}

	/**
	 * Applies a base animation and an overlay animation together: the overlay moves the labels
	 * that typeFilter marks, the base moves the others.
	 */
	final void applyLayeredAnimation(EntryGroup overlayNextFrameSet, int baseFrameId, int overlayFrameId, int overlayCycle, EntryGroup baseFrameSet, int overlayNextFrameId, boolean[] typeFilter, int baseFrameDuration, boolean baseTween, EntryGroup overlayFrameSet, EntryGroup baseNextFrameSet, int baseNextFrameId, boolean overlayTween, int overlayFrameDuration, int baseCycle) {
		// The base goes first and the overlay after it. Both use mask 16383 (0x3FFF), the low 14
		// bits. false keeps the labels that typeFilter leaves unmarked.
		applyFrame(baseFrameSet.entries[baseFrameId], 16383, baseTween, null, typeFilter, false);
		// true keeps only the labels typeFilter marks, so no label moves twice.
		applyFrame(overlayFrameSet.entries[overlayFrameId], 16383, overlayTween, null, typeFilter, true);
	}

	/**
	 * Each transform of the frame's base goes, with the three signed shorts (x, y, z) that the
	 * frame holds for it, to the vertex groups of its labels: through E, or through da when there
	 * are setOffsets. With a filter only the labels whose entry in it is filtered go.
	 */
	private final void applyFrame(GroupEntry frame, int mask, boolean tween, int[] setOffsets, boolean[] filter, boolean filtered) {
		// Reads the frame's own bytes; each transform uses 6 of them.
		Packet values = new Packet(frame.transforms);
		// Stops when either the transforms or the 6-byte triples run out, so a short frame leaves
		// the later transforms unapplied.
		for (int i = 0; i < frame.base.transformTypes.length && values.position + 6 <= frame.transforms.length; i++) {
			// The cast to short makes the value signed: 65535 becomes -1, and the range is -32768
			// to 32767.
			int x = (short) values.readUShort((byte) -65);
			int y = (short) values.readUShort((byte) -65);
			int z = (short) values.readUShort((byte) -65);
			int[] labels = frame.base.labels[i];
			if (filter != null) {
				int count = 0;
				// Sized for the case where every label is kept, then trimmed to count.
				int[] kept = new int[labels.length];
				for (int l = 0; l < labels.length; l++) {
					// A label past the end of the filter counts as unmarked.
					if ((labels[l] < filter.length && filter[labels[l]]) == filtered)
						kept[count++] = labels[l];
				}
				labels = new int[count];
				System.arraycopy(kept, 0, labels, 0, count);
			}
			if (setOffsets == null)
				E(frame.base.transformTypes[i], labels, x, y, z, mask, tween);
			else
				da(frame.base.transformTypes[i], labels, x, y, z, tween, mask, setOffsets);
		}
	}

	/**
	 * Applies one transform of the given type by (x, y, z) to the vertex groups of labels, for the
	 * parts of mask.
	 */
	abstract void E(int type, int[] labels, int x, int y, int z, int mask, boolean tween);

	/**
	 * As E, for the parts of one effect slot's mask bit, shifted by setOffsets.
	 */
	abstract void da(int type, int[] labels, int x, int y, int z, boolean tween, int mask, int[] setOffsets);

	abstract void UA(short oldValue, short newValue);

	abstract void AA(int angle);

	abstract int DA();

	/**
	 * Writes the smallest and largest vertex x, y and z, in that order, into extents. A model
	 * that gives no extents throws IllegalStateException.
	 */
	void getExtents(int[] extents) {
		// The default for a model that gives no extents.
		throw new IllegalStateException();
	}

	/**
	 * Frees what the toolkit keeps outside the Java heap for the model; a model held in Java arrays
	 * keeps nothing there.
	 */
	void release() {
	}

	abstract void I(int angle);

	/**
	 * Moves every face colour towards the given hue, saturation and lightness by amount out of
	 * 128; a value of -1 leaves that part as it is.
	 */
	abstract void ua(int hue, int saturation, int lightness, int amount);

	abstract void ka(short oldValue, short newValue);

	abstract void l(int x, int y, int z);

	abstract boolean intersects(int x, int y, Camera camera, boolean exact);

	/**
	 * Draws the model with the camera; a non-null bounds receives the pick segment (start, end,
	 * radius, active) of what was drawn.
	 */
	abstract void render(Camera camera, SegmentEffect bounds, int mode);

	/**
	 * Shapes the model to the ground under it; mode selects how, as set by the definition.
	 */
	abstract void OA(int mode, int value, RtTerrain ground, RtTerrain overlay, int distance, int sceneOffset, int extraOffset);

	// The members below are the native model's (j) own, which no caller in the client uses.

	abstract void queryBounds(Camera camera, SegmentEffect bounds, int x, int y);

	abstract void copyFrom(RenderModel source, int x, int y, int z, boolean flag);

	abstract boolean isValid();

	abstract void skipPass(int x, int y, int width, int height);

	abstract void reset();

	abstract void va(int value);

	abstract void V(int value);

	abstract void D(int value);

	abstract void P();

	abstract void Y();

	abstract boolean Q();

	abstract CanvasRendererNode Z(CanvasRendererNode node);

	abstract int K();

	abstract int F();

	abstract int ZA();

	abstract int ha();

	abstract int LA();

	abstract int u();

	abstract int M();

	abstract int EA();
}
