/*
 * Native surface that presents to an AWT Canvas, sized from the canvas when built. flush and
 * repaintRegions run their native calls under the canvas tree lock and clear the failure flag on
 * success. An exception goes to handleError, whose timer is static and so shared by every
 * instance.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Rectangle;

final class v extends CacheNode
	implements NativePeer
{
Canvas canvas;
private static long failureStart;
private static boolean failing = false;
long	nativeid;

final void dispose() {
	H(true);
	// Zeroed after H(true) so finalize no longer queues this object.
	nativeid = 0L;
	canvas = null;
}

final void flush() {
	try {
		synchronized (canvas.getTreeLock()) {
			QA();
			failing = false;
		}
	} catch (Exception exception) {
		handleError(exception);
	}
}

final void repaintRegions(Rectangle[] rectangles, int count) {
	try {
		synchronized (canvas.getTreeLock()) {
			for (int rectIndex = 0; rectIndex < count; rectIndex++) {
				Rectangle rectangle = rectangles[rectIndex];
				// Rectangles with zero or negative width or height are skipped; only the first
				// count entries are read.
				if (rectangle.width > 0 && rectangle.height > 0)
					KA(rectangle.x, rectangle.y,
						rectangle.width, rectangle.height);
			}
			failing = false;
		}
	} catch (Exception exception) {
		handleError(exception);
	}
}

// Failures are tolerated with repaints until they have persisted for 30 seconds.
private final void handleError(Exception exception) {
	// The first failure only records the time. If it came at 0, failures at 10000 ms repaint the
	// canvas, and one at 30000 ms or later throws.
	if (!failing) {
		failureStart = TileChecker.getTime(-25);
		failing = true;
	} else if (TileChecker.getTime(-18) - failureStart >= 30000L)
		throw new RuntimeException(exception.getMessage());
	else
		canvas.repaint();
}

private final native void QA();

private final native void KA
		(int x, int y, int width, int height);

@Override
public final native void H(boolean flag);

final native void D(Canvas target, int width, int height);

@Override
protected final void finalize() {
	if (nativeid != 0L)
		PendingCallbackQueue.queueOrComplete(this, (byte) -27);
}

v(da toolkit, Canvas target) {
	canvas = target;
	Dimension dimension = target.getSize();
	ya(toolkit, canvas, dimension.width, dimension.height);
}

private final native void ya
		(da toolkit, Canvas target, int width, int height);
}
