/**
 * Native-backed render model whose geometry lives on the native side and is passed in once by the
 * main constructor. Drawing, hit tests, bounds queries and copies go through device.G(), while
 * most other model operations are direct native calls. Bone segments and groups stay as Java
 * arrays. applyUpdateData copies computed coordinates into them from the static buffer da.E, and
 * render and queryBounds copy screen bounds out of the static buffer da.B. The toolkit-only
 * constructor sets up native state through HA and leaves resource and the bone arrays null.
 */
final class j extends RenderModel
	implements NativePeer
{
BoneGroup[]		boneGroups;
private da	device;
long	nativeid;
private a	resource;
BoneSegment[]	boneSegments;

@Override
final native void UA(short oldValue, short newValue);

/**
 * Fills da.E through loadTransforms, then reads it with one running cursor, so group values start
 * right after the last segment's. With two segments and one group, the group reads E[18] to E[20].
 * A null array is skipped without advancing the cursor.
 */
@Override
final void applyUpdateData(Camera camera) {
	loadTransforms(da.E, camera);
	int i = 0;
	// The native side fills nine values per segment, followed by three per group.
	if (boneSegments != null) {
		for (int segmentIndex = 0; segmentIndex < boneSegments.length; segmentIndex++) {
			BoneSegment segment = boneSegments[segmentIndex];
			segment.x0 = da.E[i++];
			segment.y0 = da.E[i++];
			segment.z0 = da.E[i++];
			segment.x1 = da.E[i++];
			segment.y1 = da.E[i++];
			segment.z1 = da.E[i++];
			segment.x2 = da.E[i++];
			segment.y2 = da.E[i++];
			segment.z2 = da.E[i++];
		}
	}
	if (boneGroups != null) {
		for (int groupIndex = 0; groupIndex < boneGroups.length; groupIndex++) {
			BoneGroup group = boneGroups[groupIndex];
			BoneGroup target = group;
			// A group with a baseGroup writes its coordinates into that base group, yet its own
			// transform is still updated from the camera below.
			if (group.baseGroup != null)
				target = group.baseGroup;
			// An existing transform is updated in place with la(camera); a missing one is created
			// with camera.copy().
			if (group.transform != null)
				group.transform.la(camera);
			else
				group.transform = camera.copy();
			target.x = da.E[i++];
			target.y = da.E[i++];
			target.z = da.E[i++];
		}
	}
}

@Override
final boolean isValid() {
	return true;
}

@Override
final native void va(int value);

@Override
final native void da
		(int type, int[] labels, int dx, int dy, int dz,
		 boolean apply, int weight, int[] mask);

@Override
final native int K();

@Override
final native void ka(short oldValue, short newValue);

private final native void HA(da toolkit);

@Override
final native int F();

@Override
final native void m(int x, int y, int z);

@Override
final void queryBounds
		(Camera camera, SegmentEffect bounds, int x, int y) {
	// With no bounds object a null array is passed, so nothing is copied back.
	if (bounds == null)
		device.G()
			.N(this, camera, null, x, y);
	else {
		// Cleared first so active reads false unless the native call sets it; slots 0 to 4 are
		// copied as returned.
		da.B[5] = 0;
		device.G()
			.N(this, camera, da.B, x, y);
		bounds.startX = da.B[0];
		bounds.startY = da.B[1];
		bounds.endX = da.B[2];
		bounds.endY = da.B[3];
		bounds.radius = da.B[4];
		bounds.active = da.B[5] != 0;
	}
}

@Override
final native boolean Q();

@Override
final native void AA(int value);

@Override
final native CanvasRendererNode Z
		(CanvasRendererNode node);

@Override
final native int ZA();

@Override
final native void I(int value);

@Override
final native int ha();

@Override
final native int h();

@Override
final native int LA();

@Override
final void skipPass(int x, int y, int width, int height) {
	/* empty */
}

@Override
final void render(Camera camera, SegmentEffect bounds,
			     int mode) {
	// Same bounds handoff as queryBounds: null passes no array, otherwise da.B[5] is cleared
	// before the call and six slots are copied back into bounds.
	if (bounds == null)
		device.G().w(this, camera, null, mode);
	else {
		da.B[5] = 0;
		device.G().w(this, camera, da.B, mode);
		bounds.startX = da.B[0];
		bounds.startY = da.B[1];
		bounds.endX = da.B[2];
		bounds.endY = da.B[3];
		bounds.radius = da.B[4];
		bounds.active = da.B[5] != 0;
	}
}

@Override
final native void P();

@Override
final native int u();

@Override
final native void V(int value);

@Override
final native void ua(int x, int y, int z, int w);

@Override
final native int DA();

@Override
final void reset() {
	/* empty */
}

/**
 * selectBatch calls this on the source model with its pooled pair, then returns the first
 * argument, passing mode != 0 as pooled.
 */
final native void L
		(j result, j scratch,
		 int flags, boolean pooled, boolean hasOffsets);

@Override
final BoneSegment[] getBoneSegments() {
	return boneSegments;
}

@Override
final native void l(int x, int y, int z);

@Override
final native void Y();

@Override
final native int M();

@Override
public final native void H(boolean flag);

@Override
final void copyFrom
		(RenderModel source, int x, int y, int z,
		 boolean flag) {
	device.G().o(this, source, x, y, z, flag);
}

@Override
protected final void finalize() {
	if (nativeid != 0L)
		PendingCallbackQueue.queueOrComplete(this, (byte) -27);
}

@Override
final native void ia(int value);

@Override
final native void E
		(int type, int[] labels, int dx, int dy, int dz, int weight,
		 boolean apply);

/**
 * Delegates to selectBatch, so the returned model may be a pooled object that later calls with the
 * same mode reuse.
 */
@Override
final RenderModel copy(byte mode, int index, boolean hasOffsets) {
	return device.G().selectBatch(this, mode, index, hasOffsets);
}

private final native void za
		(da toolkit, a peer,
		 int vertexCount, int usedVertexCount, int[] vertexX, int[] vertexY,
		 int[] vertexZ, int[] vertexLabels, short[] vertexFlags,
		 int faceCount, short[] faceVertexA, short[] faceVertexB,
		 short[] faceVertexC, byte[] faceTypes,
		 byte[] facePriorities, byte[] faceAlphas, byte[] faceTextureSpaces,
		 short[] faceColours, short[] faceMaterials, int[] faceLabels,
		 byte modelPriority, short[] faceTints, int textureSpaceCount,
		 byte[] textureSpaceTypes, short[] textureSpaceP,
		 short[] textureSpaceM, short[] textureSpaceN,
		 int[] textureScaleX, int[] textureScaleY, int[] textureScaleZ,
		 byte[] textureRotations, byte[] textureDirections,
		 int[] textureSpeeds, int[] textureTranslationU,
		 int[] textureTranslationV, int[] boneInputs, int segmentCount,
		 int groupCount, int flags, int options, int ambient, int contrast,
		 int[] clickData);

@Override
final BoneGroup[] getBoneGroups() {
	return boneGroups;
}

@Override
final native void OA
		(int x, int z, RtTerrain ground,
		 RtTerrain overlay, int y, int height,
		 int radius);

@Override
final native void D(int value);

@Override
final native void v(int value);

private final void loadTransforms
		(int[] output, Camera camera) {
	device.G().JA(this, output, camera);
}

/**
 * Keeps the toolkit and peer, shares the bone arrays of data by reference, flattens bone vertices
 * and click states into int arrays, and hands everything to the native za.
 */
j(da toolkit, a peer,
  ModelData data, int flags, int options, int ambient,
  int contrast) {
	device = toolkit;
	resource = peer;
	boneSegments = data.boneSegments;
	boneGroups = data.boneGroups;
	int segmentCount
	    = data.boneSegments == null ? 0 : (data.boneSegments
						       .length);
	int groupCount = (data.boneGroups == null ? 0
		      : data.boneGroups.length);
	int inputPos = 0;
	// Three vertex indices per segment, then one per group: two segments and one group give seven
	// ints, ordered A, B, C, A, B, C, group vertex.
	int[] boneInputs = new int[segmentCount * 3 + groupCount];
	for (int segmentIndex = 0; segmentIndex < segmentCount; segmentIndex++) {
		boneInputs[inputPos++] = boneSegments[segmentIndex].vertexA;
		boneInputs[inputPos++] = boneSegments[segmentIndex].vertexB;
		boneInputs[inputPos++] = boneSegments[segmentIndex].vertexC;
	}
	for (int groupIndex = 0; groupIndex < groupCount; groupIndex++)
		boneInputs[inputPos++] = boneGroups[groupIndex].vertex;
	int clickCount = (data.clickStates == null ? 0
		      : data.clickStates.length);
	// Eight ints per click state. The first loop writes a seven-int record per state, and the
	// second appends all priorities after every record, so two states fill slots 0 to 13 with
	// records and slots 14 to 15 with priorities.
	int[] clickData = new int[clickCount * 8];
	int clickPos = 0;
	for (int stateIndex = 0; stateIndex < clickCount; stateIndex++) {
		ClickState clickState = data.clickStates[stateIndex];
		BitmapIds bitmapIds
		    = BillboardDefinitionLoader.loadDefinition(clickState.definitionId, 3);
		clickData[clickPos++] = clickState.faceIndex;
		clickData[clickPos++] = bitmapIds.spriteId;
		clickData[clickPos++] = bitmapIds.width;
		clickData[clickPos++] = bitmapIds.height;
		clickData[clickPos++] = bitmapIds.offsetX;
		clickData[clickPos++] = bitmapIds.offsetY;
		// A mirrored bitmap is encoded as -1, otherwise 0.
		clickData[clickPos++] = bitmapIds.mirrored ? -1 : 0;
	}
	for (int stateIndex = 0; stateIndex < clickCount; stateIndex++) {
		ClickState clickState = data.clickStates[stateIndex];
		clickData[clickPos++] = clickState.priority;
	}
	za(toolkit, peer, data.vertexCount, data.usedVertexCount,
	   data.vertexX, data.vertexY,
	   data.vertexZ, data.vertexLabels,
	   data.vertexFlags, data.faceCount,
	   data.faceVertexA, data.faceVertexB,
	   data.faceVertexC, data.faceTypes,
	   data.facePriorities, data.faceAlphas,
	   data.faceTextureSpaces, data.faceColours,
	   data.faceMaterials, data.faceLabels,
	   data.modelPriority, data.faceTints,
	   data.textureSpaceCount, data.textureSpaceTypes,
	   data.textureSpaceP, data.textureSpaceM,
	   data.textureSpaceN, data.textureScaleX,
	   data.textureScaleY, data.textureScaleZ,
	   data.textureRotations, data.textureDirections,
	   data.textureSpeeds, data.textureTranslationU,
	   data.textureTranslationV, boneInputs, segmentCount, groupCount, flags, options,
	   ambient, contrast, clickData);
}

@Override
final native int EA();

/**
 * Bare model of the kind the renderer's batch pools hold; its bone arrays stay null until
 * selectBatch assigns them.
 */
j(da toolkit) {
	device = toolkit;
	resource = null;
	HA(device);
}

@Override
final boolean intersects
		(int x, int y, Camera camera, boolean exact) {
	return device.G().a(this, x, y, camera, exact);
}
}
