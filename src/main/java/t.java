/**
 * Native renderer that draws and tests models and terrain and holds ten preallocated j models,
 * which selectBatch uses in five fixed pairs. startRendering records the current thread and calls
 * native Q, and stopRendering clears the record and calls ja. The constructor builds every pool
 * before the native QA setup.
 */
final class t
	implements NativePeer
{
private j	batchPool1;
private j	batchPool2;
private j	batchPool3;
/**
 * Holds the Thread that last called startRendering, and is null after stopRendering.
 */
Runnable	renderThread;
private da		device;
private j	batchPool4;
long	nativeid;
private j	batchPool5;
private j	batchPool6;
private j	batchPool7;
private j	batchPool8;
private j	batchPool9;
private j	batchPool10;

final void startRendering() {
	// Thread implements Runnable, so the current thread fits this field.
	renderThread = Thread.currentThread();
	Q();
}

final native void WA
		(Canvas2D canvas, int[] xs, int[] ys, int[] zs,
		 short[] colours, int count);

final native void IA
		(Canvas2D canvas, int x, int y, int z, int width,
		 int height, int colour, int flags);

final native void ma(RtTerrain terrain, int x, int z);

final void stopRendering() {
	renderThread = null;
	ja();
}

final native void w(RenderModel model, Camera camera,
		     int[] bounds, int mode);

@Override
public final native void H(boolean flag);

final native void n
		(Canvas2D canvas, RenderModel[] models,
		 Camera camera, int[] bounds, int count, int flags);

final native void m
		(Canvas2D canvas, RenderModel model, Camera camera,
		 int[] bounds, int mode, int[] xs, int[] ys, int[] zs,
		 short[] colours, byte[] alphas, int count, int[] results);

private final native void ja();

final native void v
		(Canvas2D canvas, RenderModel[] models,
		 Camera camera, int[] bounds, int mode, int[] xs, int[] ys,
		 int[] zs, short[] colours, byte[] alphas, int count,
		 int[] results);

final native void JA
		(RenderModel model, int[] output, Camera camera);

final native void o
		(RenderModel model, RenderModel source, int x,
		 int y, int z, boolean flag);

@Override
protected final void finalize() {
	if (nativeid != 0L)
		PendingCallbackQueue.queueOrComplete(this, (byte) -27);
}

private final native void Q();

/**
 * Modes 1 to 5 map to fixed pool pairs, so every call with the same mode returns the same j
 * instance, overwriting what an earlier call got. Any other mode allocates one new j used as both
 * arguments. The bone arrays of in are shared by reference with the result.
 */
final RenderModel selectBatch
		(j in, byte mode, int index, boolean hasOffsets) {
	j out;
	j temp;
	if (mode == 1) {
		out = batchPool3;
		temp = batchPool7;
	} else if (mode == 2) {
		out = batchPool9;
		temp = batchPool1;
	} else if (mode == 3) {
		out = batchPool10;
		temp = batchPool6;
	} else if (mode == 4) {
		out = batchPool2;
		temp = batchPool8;
	} else if (mode == 5) {
		out = batchPool5;
		temp = batchPool4;
	} else
		out = temp = new j(device);
	// temp is filled and returned; mode != 0 is passed as the pooled flag.
	in.L(temp, out, index, mode != 0, hasOffsets);
	temp.boneSegments = in.boneSegments;
	temp.boneGroups = in.boneGroups;
	return temp;
}

final native void J
		(RtTerrain terrain, int x, int y, int z, int width,
		 int height, int depth, int flags, boolean[][] visibility);

private final native void QA(Canvas2D canvas, int width, int height);

final native boolean a
		(RenderModel model, int x, int y, Camera camera,
		 boolean exact);

t(da toolkit, int width, int height) {
	device = toolkit;
	batchPool7 = new j(device);
	batchPool1 = new j(device);
	batchPool6 = new j(device);
	batchPool8 = new j(device);
	batchPool4 = new j(device);
	batchPool3 = new j(device);
	batchPool9 = new j(device);
	batchPool10 = new j(device);
	batchPool2 = new j(device);
	batchPool5 = new j(device);
	QA(toolkit, width, height);
}

final native void N
		(RenderModel model, Camera camera, int[] bounds, int x,
		 int y);
}
