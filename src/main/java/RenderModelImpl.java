/**
 * A model of the software toolkit: its own copy of the vertices and faces of a ModelData, drawn
 * as flat-coloured triangles, farthest first, through the calling thread's rasterizer, behind
 * what is nearer in the depth buffer.
 */
final class RenderModelImpl extends RenderModel {
	SoftwareCanvas2D toolkit;
	int flags;
	int functionMask;
	int ambient;
	int contrast;
	int vertexCount;
	int[] vertexX;
	int[] vertexY;
	int[] vertexZ;
	int faceCount;
	int[] faceA;
	int[] faceB;
	int[] faceC;
	/**
	 * Colours in the packed hue (6 bits), saturation (3 bits), lightness (7 bits) form.
	 */
	short[] faceColours;
	/**
	 * The particle emitters on the model's triangles (none when null), shared with its copies.
	 */
	BoneSegment[] boneSegments;
	/**
	 * The effector points on the model's vertices (none when null), shared with its copies.
	 */
	BoneGroup[] boneGroups;
	// The part each vertex belongs to (ModelData.vertexLabels), and whether the vertices are
	// still those of the model this one was copied from.
	int[] vertexLabels;
	boolean sharedVertices;
	// Set while faceColours is the array of the model this one was copied from.
	boolean sharedColours;

	RenderModelImpl(SoftwareCanvas2D toolkit, ModelData model, int functionMask, int ambient, int contrast, int flags) {
		this.toolkit = toolkit;
		this.functionMask = functionMask;
		this.ambient = ambient;
		this.contrast = contrast;
		this.flags = flags;
		vertexCount = model.vertexCount;
		// copyOf always yields exactly vertexCount entries: a shorter or null source leaves the
		// missing coordinates at 0.
		vertexX = copyOf(model.vertexX, vertexCount);
		vertexY = copyOf(model.vertexY, vertexCount);
		vertexZ = copyOf(model.vertexZ, vertexCount);
		faceCount = model.faceCount;
		// Face indices are read as unsigned 16-bit values, so a face can name vertices 0 to 65535.
		faceA = indices(model.faceVertexA, faceCount);
		faceB = indices(model.faceVertexB, faceCount);
		faceC = indices(model.faceVertexC, faceCount);
		vertexLabels = model.vertexLabels;
		// Always faceCount entries. Faces past the end of the source colours, or all faces when
		// there are none, keep colour 0.
		faceColours = new short[faceCount];
		if (model.faceColours != null)
			System.arraycopy(model.faceColours, 0, faceColours, 0, Math.min(faceCount, model.faceColours.length));
		boneSegments = model.boneSegments;
		boneGroups = model.boneGroups;
	}

	private RenderModelImpl(SoftwareCanvas2D toolkit) {
		this.toolkit = toolkit;
	}

	/**
	 * Returns a new array of count entries. The first values are copied in; the rest stay 0, or
	 * all of them when values is null.
	 */
	private static final int[] copyOf(int[] values, int count) {
		int[] copy = new int[count];
		if (values != null)
			System.arraycopy(values, 0, copy, 0, Math.min(count, values.length));
		return copy;
	}

	/**
	 * Called before every change to the vertices. A model copied with shareData then alters its
	 * own arrays, not those of the model it came from.
	 */
	private final void unshareVertices() {
		if (sharedVertices) {
			vertexX = (int[]) vertexX.clone();
			vertexY = (int[]) vertexY.clone();
			vertexZ = (int[]) vertexZ.clone();
			sharedVertices = false;
		}
	}

	private final void unshareColours() {
		if (sharedColours) {
			faceColours = (short[]) faceColours.clone();
			sharedColours = false;
		}
	}

	/**
	 * Widens unsigned shorts, so 0xffff becomes 65535, not -1. Entries past values, or all entries
	 * when values is null, stay 0 and so point at vertex 0.
	 */
	private static final int[] indices(short[] values, int count) {
		int[] indices = new int[count];
		for (int i = 0; values != null && i < count && i < values.length; i++)
			indices[i] = values[i] & 0xffff;
		return indices;
	}

	/**
	 * One model holding the vertices and faces of all the non-null models, in order.
	 */
	static final RenderModelImpl merge(SoftwareCanvas2D toolkit, RenderModelImpl[] models) {
		// Totals are counted first so each array is made once at its final size. The merged model
		// keeps no vertex labels, bones, ambient, contrast or function mask.
		RenderModelImpl merged = new RenderModelImpl(toolkit);
		for (int i = 0; i < models.length; i++) {
			if (models[i] != null) {
				merged.vertexCount += models[i].vertexCount;
				merged.faceCount += models[i].faceCount;
				merged.flags |= models[i].flags;
			}
		}
		merged.vertexX = new int[merged.vertexCount];
		merged.vertexY = new int[merged.vertexCount];
		merged.vertexZ = new int[merged.vertexCount];
		merged.faceA = new int[merged.faceCount];
		merged.faceB = new int[merged.faceCount];
		merged.faceC = new int[merged.faceCount];
		merged.faceColours = new short[merged.faceCount];
		int vertices = 0;
		int faces = 0;
		for (int i = 0; i < models.length; i++) {
			RenderModelImpl model = models[i];
			if (model == null)
				continue;
			System.arraycopy(model.vertexX, 0, merged.vertexX, vertices, model.vertexCount);
			System.arraycopy(model.vertexY, 0, merged.vertexY, vertices, model.vertexCount);
			System.arraycopy(model.vertexZ, 0, merged.vertexZ, vertices, model.vertexCount);
			for (int face = 0; face < model.faceCount; face++) {
				// Indices move past the vertices of the models before. After a 40-vertex model,
				// face (0, 1, 2) becomes (40, 41, 42).
				merged.faceA[faces] = model.faceA[face] + vertices;
				merged.faceB[faces] = model.faceB[face] + vertices;
				merged.faceC[faces] = model.faceC[face] + vertices;
				merged.faceColours[faces++] = model.faceColours[face];
			}
			vertices += model.vertexCount;
		}
		return merged;
	}

	/**
	 * Draws the model through camera (the toolkit's camera when null). The light and bones do not
	 * change the flat colours.
	 */
	final void render(Camera camera, SceneLight light, BoneSet bones, int flags) {
		// flags, the light and the bones are not read. There is no placement and no pick segment.
		draw(camera != null ? (JavaCamera) camera : toolkit.camera, null, null, true, 0, 0, false);
	}

	/**
	 * Draws the model placed by placement, as render(placement, bounds, mode) does; the particles
	 * of its effect (bones) do not change the flat colours.
	 */
	final void render(Camera placement, SegmentEffect bounds, BoneSet bones, int flags) {
		render(placement, bounds, flags);
	}

	@Override
	final void render(Camera placement, SegmentEffect bounds, int mode) {
		// mode is not read. The view is always the toolkit's camera.
		draw(toolkit.camera, (JavaCamera) placement, bounds, true, 0, 0, false);
	}

	/**
	 * Projects every vertex (placed by placement first, when given) and fills the faces whose
	 * corners all lie past the near clip, farthest first. bounds receives the pick segment of what
	 * was drawn: down the middle of its screen box, top to bottom, with half its width as radius.
	 * Without fill nothing is drawn: the result tells whether point (pointX, pointY) lies in the
	 * screen box of the faces, or, when exact, in one of them.
	 */
	private final boolean draw(JavaCamera camera, JavaCamera placement, SegmentEffect bounds, boolean fill, int pointX, int pointY, boolean exact) {
		int[] screenX = new int[vertexCount];
		int[] screenY = new int[vertexCount];
		int[] depth = new int[vertexCount];
		int[] placed = new int[3];
		for (int i = 0; i < vertexCount; i++) {
			int x = vertexX[i];
			int y = vertexY[i];
			int z = vertexZ[i];
			if (placement != null) {
				placement.transformPointInt(x, y, z, placed);
				x = placed[0];
				y = placed[1];
				z = placed[2];
			}
			// Depth is the camera's z row dotted with the point in 1/16384 fixed point (>> 14),
			// plus the camera's z offset.
			int viewZ = (camera.zAxisX * x + camera.zAxisY * y + camera.zAxisZ * z >> 14) + camera.zOffset;
			depth[i] = viewZ;
			// A vertex nearer than the near clip keeps screen position 0. Any face using it is
			// skipped below, so that 0 is never drawn.
			if (viewZ < toolkit.nearClip)
				continue;
			// Perspective divide about the screen centre. viewZ is at least nearClip here.
			screenX[i] = toolkit.centerX + toolkit.focalX * ((camera.xAxisX * x + camera.xAxisY * y + camera.xAxisZ * z >> 14) + camera.xOffset) / viewZ;
			screenY[i] = toolkit.centerY + toolkit.focalY * ((camera.yAxisX * x + camera.yAxisY * y + camera.yAxisZ * z >> 14) + camera.yOffset) / viewZ;
		}
		Integer[] order = new Integer[faceCount];
		final int[] faceDepth = new int[faceCount];
		for (int face = 0; face < faceCount; face++) {
			order[face] = face;
			// The sum of the three depths stands in for their mean. Only the order of faces
			// depends on it.
			faceDepth[face] = depth[faceA[face]] + depth[faceB[face]] + depth[faceC[face]];
		}
		java.util.Arrays.sort(order, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				// Sorts by depth, largest first, so faces are drawn far to near and nearer ones
				// paint over farther ones.
				return faceDepth[((Integer) b).intValue()] - faceDepth[((Integer) a).intValue()];
			}
		});
		// Each thread has its own rasterizer, so its state is set here before every use: opaque,
		// not additive, with edge clipping.
		TriangleRasterizer rasterizer = ((ThreadSettings) toolkit.getThreadState(Thread.currentThread())).rasterizer;
		rasterizer.alpha = 0;
		rasterizer.additive = false;
		rasterizer.clipEdges = true;
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;
		int nearest = Integer.MAX_VALUE;
		for (int i = 0; i < faceCount; i++) {
			int face = order[i];
			int a = faceA[face];
			int b = faceB[face];
			int c = faceC[face];
			if (depth[a] < toolkit.nearClip || depth[b] < toolkit.nearClip || depth[c] < toolkit.nearClip)
				continue;
			if (!fill) {
				if (exact && inside(pointX, pointY, screenX[a], screenY[a], screenX[b], screenY[b], screenX[c], screenY[c]))
					return true;
			} else
				rasterizer.fillTriangle(screenY[a] - toolkit.clipMinY, screenY[b] - toolkit.clipMinY, screenY[c] - toolkit.clipMinY,
					screenX[a] - toolkit.clipMinX, screenX[b] - toolkit.clipMinX, screenX[c] - toolkit.clipMinX, depth[a], depth[b], depth[c], hslToRgb(faceColours[face] & 0xffff));
			// The screen box and nearest depth gather only faces past the near clip. In an exact
			// test they also gather only faces that missed the point.
			minX = Math.min(minX, Math.min(screenX[a], Math.min(screenX[b], screenX[c])));
			maxX = Math.max(maxX, Math.max(screenX[a], Math.max(screenX[b], screenX[c])));
			minY = Math.min(minY, Math.min(screenY[a], Math.min(screenY[b], screenY[c])));
			maxY = Math.max(maxY, Math.max(screenY[a], Math.max(screenY[b], screenY[c])));
			nearest = Math.min(nearest, Math.min(depth[a], Math.min(depth[b], depth[c])));
		}
		// nearest stays MAX_VALUE when no face passed the clip. bounds is then left as it was, and
		// the box test fails.
		if (bounds != null && nearest != Integer.MAX_VALUE) {
			// A box from x 100 to 141 gives halfWidth 20, a segment at x 120 and radius 21. The +1
			// keeps the radius above 0 for a box one pixel wide.
			int halfWidth = (maxX - minX) / 2;
			bounds.startX = bounds.endX = minX + halfWidth;
			bounds.startY = minY;
			bounds.endY = maxY;
			bounds.radius = halfWidth + 1;
			bounds.active = true;
		}
		// An exact test that reaches this line found no face holding the point, so it returns
		// false.
		return !exact && nearest != Integer.MAX_VALUE && pointX >= minX && pointX <= maxX && pointY >= minY && pointY <= maxY;
	}

	/**
	 * The edge products are computed in long so that products of screen coordinates cannot
	 * overflow. All three signs alike means inside, for either winding, and a point on an edge
	 * counts.
	 */
	private static final boolean inside(int x, int y, int x0, int y0, int x1, int y1, int x2, int y2) {
		long d0 = (long) (x1 - x0) * (y - y0) - (long) (y1 - y0) * (x - x0);
		long d1 = (long) (x2 - x1) * (y - y1) - (long) (y2 - y1) * (x - x1);
		long d2 = (long) (x0 - x2) * (y - y2) - (long) (y0 - y2) * (x - x2);
		return (d0 >= 0 && d1 >= 0 && d2 >= 0) || (d0 <= 0 && d1 <= 0 && d2 <= 0);
	}

	/**
	 * Converts a packed hue (6 bits), saturation (3 bits), lightness (7 bits) colour to RGB.
	 */
	static final int hslToRgb(int hsl) {
		// The offsets put hue and saturation at the middle of their steps. Hue field 32 gives
		// 0.5078125, saturation field 0 gives 0.0625, and lightness 64 gives 0.5.
		double hue = (hsl >> 10 & 0x3f) / 64.0 + 0.0078125;
		double saturation = (hsl >> 7 & 0x7) / 8.0 + 0.0625;
		double lightness = (hsl & 0x7f) / 128.0;
		double r = lightness;
		double g = lightness;
		double b = lightness;
		if (saturation != 0.0) {
			// HSL to RGB: q and p bound the channel, and each channel samples the hue shifted by a
			// third of a turn.
			double q = lightness < 0.5 ? lightness * (1.0 + saturation) : lightness + saturation - lightness * saturation;
			double p = 2.0 * lightness - q;
			r = channel(p, q, hue + 1.0 / 3.0);
			g = channel(p, q, hue);
			b = channel(p, q, hue - 1.0 / 3.0);
		}
		// Each channel in 0 to 1 is scaled by 256 and packed as 0xRRGGBB.
		return (int) (r * 256.0) << 16 & 0xff0000 | (int) (g * 256.0) << 8 & 0xff00 | (int) (b * 256.0) & 0xff;
	}

	/**
	 * Wraps t into 0 to 1, then follows the HSL ramp: rising over the first sixth, q up to one
	 * half, falling to two thirds, p after that.
	 */
	private static final double channel(double p, double q, double t) {
		if (t < 0.0)
			t += 1.0;
		if (t > 1.0)
			t -= 1.0;
		if (6.0 * t < 1.0)
			return p + (q - p) * 6.0 * t;
		if (2.0 * t < 1.0)
			return q;
		if (3.0 * t < 2.0)
			return p + (q - p) * (2.0 / 3.0 - t) * 6.0;
		return p;
	}

	@Override
	final RenderModel copy(byte mode, int flags, boolean shareData) {
		// mode is not read. Face indices, labels and bones are always shared. Vertices and colours
		// are shared only with shareData, and the shared flags make a later change copy them
		// first.
		RenderModelImpl copy = new RenderModelImpl(toolkit);
		copy.flags = flags;
		copy.functionMask = functionMask;
		copy.ambient = ambient;
		copy.contrast = contrast;
		copy.vertexCount = vertexCount;
		copy.faceCount = faceCount;
		copy.faceA = faceA;
		copy.faceB = faceB;
		copy.faceC = faceC;
		copy.vertexX = shareData ? vertexX : (int[]) vertexX.clone();
		copy.vertexY = shareData ? vertexY : (int[]) vertexY.clone();
		copy.vertexZ = shareData ? vertexZ : (int[]) vertexZ.clone();
		copy.vertexLabels = vertexLabels;
		copy.sharedVertices = shareData;
		copy.faceColours = shareData ? faceColours : (short[]) faceColours.clone();
		copy.sharedColours = shareData;
		copy.boneSegments = boneSegments;
		copy.boneGroups = boneGroups;
		return copy;
	}

	/**
	 * The flags the model was made with.
	 */
	@Override
	final int h() {
		return flags;
	}

	@Override
	final void ia(int flags) {
		this.flags = flags;
	}

	/**
	 * Scales the vertices by x, y and z in 128ths.
	 */
	@Override
	final void l(int x, int y, int z) {
		unshareVertices();
		for (int i = 0; i < vertexCount; i++) {
			// The scale is in 128ths: 256 doubles a coordinate, 64 halves it, and 128 keeps it.
			vertexX[i] = vertexX[i] * x >> 7;
			vertexY[i] = vertexY[i] * y >> 7;
			vertexZ[i] = vertexZ[i] * z >> 7;
		}
	}

	/**
	 * Turns the model about the vertical axis by angle in 16384ths of a turn.
	 */
	@Override
	final void v(int angle) {
		unshareVertices();
		double radians = angle * Math.PI * 2.0 / 16384.0;
		// sin and cos are in 1/16384 fixed point, so angle 4096, a quarter turn, gives sin 16384
		// and cos 0.
		int sin = (int) (Math.sin(radians) * 16384.0);
		int cos = (int) (Math.cos(radians) * 16384.0);
		for (int i = 0; i < vertexCount; i++) {
			int x = vertexX[i];
			// The old x is held in a local because vertexX is overwritten before z is computed.
			vertexX[i] = x * cos + vertexZ[i] * sin >> 14;
			vertexZ[i] = vertexZ[i] * cos - x * sin >> 14;
		}
	}

	/**
	 * Turns the model about the x axis by angle in 16384ths of a turn.
	 */
	@Override
	final void AA(int angle) {
		unshareVertices();
		double radians = angle * Math.PI * 2.0 / 16384.0;
		int sin = (int) (Math.sin(radians) * 16384.0);
		int cos = (int) (Math.cos(radians) * 16384.0);
		for (int i = 0; i < vertexCount; i++) {
			int y = vertexY[i];
			vertexY[i] = y * cos - vertexZ[i] * sin >> 14;
			vertexZ[i] = y * sin + vertexZ[i] * cos >> 14;
		}
	}

	/**
	 * Turns the model about the z axis by angle in 16384ths of a turn.
	 */
	@Override
	final void I(int angle) {
		unshareVertices();
		double radians = angle * Math.PI * 2.0 / 16384.0;
		int sin = (int) (Math.sin(radians) * 16384.0);
		int cos = (int) (Math.cos(radians) * 16384.0);
		for (int i = 0; i < vertexCount; i++) {
			int x = vertexX[i];
			vertexX[i] = x * cos - vertexY[i] * sin >> 14;
			vertexY[i] = x * sin + vertexY[i] * cos >> 14;
		}
	}

	/**
	 * Moves every vertex by (x, y, z).
	 */
	@Override
	final void m(int x, int y, int z) {
		unshareVertices();
		for (int i = 0; i < vertexCount; i++) {
			vertexX[i] += x;
			vertexY[i] += y;
			vertexZ[i] += z;
		}
	}

	/**
	 * The radius of the model: the largest distance of a vertex from the vertical axis.
	 */
	@Override
	final int DA() {
		int radius = 0;
		for (int i = 0; i < vertexCount; i++) {
			// The squares are taken in double so large coordinates cannot overflow int.
			int distance = (int) Math.sqrt((double) vertexX[i] * vertexX[i] + (double) vertexZ[i] * vertexZ[i]);
			if (distance > radius)
				radius = distance;
		}
		return radius;
	}

	@Override
	final void getExtents(int[] extents) {
		// Order is min x, max x, min y, max y, min z, max z. With no vertices each entry keeps its
		// MAX_VALUE or MIN_VALUE start.
		extents[0] = extents[2] = extents[4] = Integer.MAX_VALUE;
		extents[1] = extents[3] = extents[5] = Integer.MIN_VALUE;
		for (int i = 0; i < vertexCount; i++) {
			extents[0] = Math.min(extents[0], vertexX[i]);
			extents[1] = Math.max(extents[1], vertexX[i]);
			extents[2] = Math.min(extents[2], vertexY[i]);
			extents[3] = Math.max(extents[3], vertexY[i]);
			extents[4] = Math.min(extents[4], vertexZ[i]);
			extents[5] = Math.max(extents[5], vertexZ[i]);
		}
	}

	/**
	 * Replaces the face colour oldValue with newValue.
	 */
	@Override
	final void UA(short oldValue, short newValue) {
		// The colours are copied first when they are still shared, so the source model keeps its
		// colours.
		unshareColours();
		for (int face = 0; face < faceCount; face++) {
			if (faceColours[face] == oldValue)
				faceColours[face] = newValue;
		}
	}

	/**
	 * The software model has no separate texture list; the face colours are recoloured instead.
	 */
	@Override
	final void ka(short oldValue, short newValue) {
		UA(oldValue, newValue);
	}

	@Override
	final void ua(int hue, int saturation, int lightness, int amount) {
		unshareColours();
		for (int face = 0; face < faceCount; face++) {
			// Each field moves amount/128 of the way toward its target, and -1 leaves it alone.
			// Lightness 20 toward 100 with amount 64 gives 20 + (80 * 64 >> 7) = 60.
			int colour = faceColours[face] & 0xffff;
			int h = colour >> 10 & 0x3f;
			int s = colour >> 7 & 0x7;
			int l = colour & 0x7f;
			if (hue != -1)
				h += (hue - h) * amount >> 7;
			if (saturation != -1)
				s += (saturation - s) * amount >> 7;
			if (lightness != -1)
				l += (lightness - l) * amount >> 7;
			faceColours[face] = (short) (h << 10 | s << 7 | l);
		}
	}

	/**
	 * Whether screen point (x, y) falls inside a face of the model placed by camera. An inexact
	 * test only checks the screen box of the model.
	 */
	@Override
	final boolean intersects(int x, int y, Camera camera, boolean exact) {
		return draw(toolkit.camera, (JavaCamera) camera, null, false, x, y, exact);
	}

	@Override
	final BoneSegment[] getBoneSegments() {
		return boneSegments;
	}

	@Override
	final BoneGroup[] getBoneGroups() {
		return boneGroups;
	}

	/**
	 * Places the corners of each particle emitter's triangle, and each effector point (on its
	 * base group where it has one), as camera (the model's placement) puts its vertices; each
	 * effector point keeps a copy of camera.
	 */
	@Override
	final void applyUpdateData(Camera camera) {
		int[] corner = new int[3];
		for (int index = 0; boneGroups != null && index < boneGroups.length; index++) {
			BoneGroup group = boneGroups[index];
			// A group with a base group writes its placed point to that base group, not to itself.
			BoneGroup target = group.baseGroup != null ? group.baseGroup : group;
			// Only the first call makes a copy of camera. Later calls hand camera to the existing
			// transform through la.
			if (group.transform != null)
				group.transform.la(camera);
			else
				group.transform = camera.copy();
			// group.vertex, like the segment corners below, must be below vertexCount.
			camera.transformPointInt(vertexX[group.vertex], vertexY[group.vertex], vertexZ[group.vertex], corner);
			target.x = corner[0];
			target.y = corner[1];
			target.z = corner[2];
		}
		if (boneSegments == null)
			return;
		for (int index = 0; index < boneSegments.length; index++) {
			BoneSegment segment = boneSegments[index];
			camera.transformPointInt(vertexX[segment.vertexA], vertexY[segment.vertexA], vertexZ[segment.vertexA], corner);
			segment.x0 = corner[0];
			segment.y0 = corner[1];
			segment.z0 = corner[2];
			camera.transformPointInt(vertexX[segment.vertexB], vertexY[segment.vertexB], vertexZ[segment.vertexB], corner);
			segment.x1 = corner[0];
			segment.y1 = corner[1];
			segment.z1 = corner[2];
			camera.transformPointInt(vertexX[segment.vertexC], vertexY[segment.vertexC], vertexZ[segment.vertexC], corner);
			segment.x2 = corner[0];
			segment.y2 = corner[1];
			segment.z2 = corner[2];
		}
	}

	/**
	 * A transform of type 1 moves the vertices of the labels by (x, y, z), on a copy of the
	 * vertices where they are shared; the flat model has no other transform.
	 */
	@Override
	final void E(int type, int[] labels, int x, int y, int z, int mask, boolean tween) {
		// Other types, or a model without labels, leave the vertices unchanged.
		if (type != 1 || vertexLabels == null)
			return;
		unshareVertices();
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			// The break moves a vertex once even when its label appears several times in labels.
			for (int index = 0; index < labels.length; index++) {
				if (vertexLabels[vertex] == labels[index]) {
					vertexX[vertex] += x;
					vertexY[vertex] += y;
					vertexZ[vertex] += z;
					break;
				}
			}
		}
	}

	@Override
	final void da(int type, int[] labels, int x, int y, int z, boolean tween, int mask, int[] setOffsets) {
	}

	// Shaping to the ground needs the ground's heights, which RtTerrain does not give out; the
	// model keeps its shape.
	@Override
	final void OA(int mode, int value, RtTerrain ground, RtTerrain overlay, int distance, int sceneOffset, int extraOffset) {
	}

	// The native model's own members, which no caller in the client uses: the software model
	// does nothing for them.

	@Override
	final void queryBounds(Camera camera, SegmentEffect bounds, int x, int y) {
	}

	@Override
	final void copyFrom(RenderModel source, int x, int y, int z, boolean flag) {
	}

	@Override
	final boolean isValid() {
		return true;
	}

	@Override
	final void skipPass(int x, int y, int width, int height) {
	}

	@Override
	final void reset() {
	}

	@Override
	final void va(int value) {
	}

	@Override
	final void V(int value) {
	}

	@Override
	final void D(int value) {
	}

	@Override
	final void P() {
	}

	@Override
	final void Y() {
	}

	@Override
	final boolean Q() {
		return false;
	}

	@Override
	final CanvasRendererNode Z(CanvasRendererNode node) {
		return node;
	}

	@Override
	final int K() {
		return 0;
	}

	@Override
	final int F() {
		return 0;
	}

	@Override
	final int ZA() {
		return 0;
	}

	@Override
	final int ha() {
		return 0;
	}

	@Override
	final int LA() {
		return 0;
	}

	@Override
	final int u() {
		return 0;
	}

	@Override
	final int M() {
		return 0;
	}

	@Override
	final int EA() {
		return 0;
	}
}
