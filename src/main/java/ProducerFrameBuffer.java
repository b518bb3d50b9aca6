/*
 * Serves as its own ImageProducer so a canvas image can show the int array drawPixels. paintTo
 * sizes the array to the canvas, creates the image from this producer and pushes pixels. AWT
 * attaches an ImageConsumer through startProduction or addConsumer, and only one is kept, with a
 * new one replacing the old. drawAt pushes the whole array before drawing, while drawTile pushes
 * and draws one rectangle under a temporary clip; pushes do nothing while no consumer is
 * registered.
 */
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

final class ProducerFrameBuffer extends GraphicsBuffer implements ImageProducer {
	private ImageConsumer consumer;

	private Canvas canvas;

	private ColorModel colorModel;

	private Image image;

	static int sendCount, pushCount, productionCount, isConsumerCount, addConsumerCount, drawCount, resendCount, initCount, clipDrawCount, removeConsumerCount, glFormatCount, backgroundColor = 13156520, defaultMode = 2, frameCounter, maxRetries = 500, spareCounter, noValue = -2;

	@Override
	final void drawAt(Graphics gfx, int check, int x, int y) {
		flush(false);
		drawCount++;
		gfx.drawImage(image, x, y, canvas);
		if (check != 22249)
			pendingString = null;
	}

	/**
	 * Sends the whole drawX by drawY array from offset 0 with stride drawX, then marks the frame
	 * done; lenient also clears pendingString.
	 */
	private final synchronized void flush(boolean lenient) {
		pushCount++;
		if (consumer != null) {
			if (lenient)
				pendingString = null;
			consumer.setPixels(0, 0, drawX, drawY, colorModel, drawPixels, 0, drawX);
			consumer.imageComplete(2);
		}
	}

	@Override
	final void paintTo(Canvas Canvas, boolean lenient) {
		canvas = Canvas;
		initCount++;
		drawX = canvas.getSize().width;
		drawY = canvas.getSize().height;
		drawPixels = new int[drawY * drawX];
		colorModel = new DirectColorModel(32, 16711680, 65280, 255);
		// prepareImage asks the canvas to start producing the image, which may register a
		// consumer. Pushes without a consumer are dropped, so each request is followed by another
		// push.
		image = canvas.createImage(this);
		flush(false);
		canvas.prepareImage(image, canvas);
		flush(lenient);
		canvas.prepareImage(image, canvas);
		flush(false);
		canvas.prepareImage(image, canvas);
	}

	@Override
	public final synchronized boolean isConsumer(ImageConsumer consumer) {
		isConsumerCount++;
		if (this.consumer != consumer)
			return false;
		else
			return true;
	}

	@Override
	public final void startProduction(ImageConsumer consumer) {
		addConsumer(consumer);
		productionCount++;
	}

	@Override
	final void drawTile(int height, int clipLeft, int oldX, Graphics gfx, byte check, int clipTop) {
		clipDrawCount++;
		int destX = -124 % ((-51 - check) / 55);
		// Pushes and clips the same rectangle: x is clipTop, y is oldX, width is clipLeft and
		// height is height.
		sendPixels(oldX, height, clipTop, clipLeft, -19442);
		Shape oldClip = gfx.getClip();
		gfx.clipRect(clipTop, oldX, clipLeft, height);
		gfx.drawImage(image, 0, 0, canvas);
		gfx.setClip(oldClip);
	}

	@Override
	public final synchronized void addConsumer(ImageConsumer consumer) {
		this.consumer = consumer;
		addConsumerCount++;
		// paintTo must have run, since the consumer is told drawX, drawY and colorModel before any
		// pixels arrive.
		consumer.setDimensions(drawX, drawY);
		consumer.setProperties(null);
		consumer.setColorModel(colorModel);
		consumer.setHints(14);
	}

	static String pendingString;

	@Override
	public final synchronized void removeConsumer(ImageConsumer consumer) {
		removeConsumerCount++;
		if (consumer == this.consumer) {
			this.consumer = null;
		}
	}

	private final synchronized void sendPixels(int y, int oldY, int x, int oldX, int check) {
		sendCount++;
		if (check == -19442)
			if (consumer != null) {
				// The offset y * drawX + x starts the copy at the rectangle's corner, so drawX
				// 800, x 10 and y 20 give 16010, and the stride stays drawX.
				consumer.setPixels(x, y, oldX, oldY, colorModel, drawPixels, y * drawX - -x, drawX);
				consumer.imageComplete(2);
			}
	}

	@Override
	public final void requestTopDownLeftRightResend(ImageConsumer consumer) {
		// Resend requests are ignored; pixels only arrive through later pushes.
		resendCount++;
	}

	static DisplayMode defaultDisplayMode;

	static {
		defaultDisplayMode = new DisplayMode("RC", 1);
	}

	public static void reset(int check) {
		pendingString = null;
		defaultDisplayMode = null;
		int destX = 0 / ((13 - check) / 32);
	}

	/**
	 * A check of -77 or more returns -81 at once. Otherwise each accepted group collapses to its
	 * first value: 6407, 34843 and 34837 give 6407, 6408, 34842 and 34836 give 6408, and 6406,
	 * 6409 and 6410 work the same way with their partners. 6402 maps to itself, and any other
	 * value throws IllegalArgumentException.
	 */
	static final int toGlFormat(byte check, int pixelFormat) {
		glFormatCount++;
		if (check >= -77)
			return -81;
		if (pixelFormat != 6407 && pixelFormat != 34843 && pixelFormat != 34837) {
			if (pixelFormat != 6408 && pixelFormat != 34842 && pixelFormat != 34836) {
				if (pixelFormat != 6406 && pixelFormat != 34844) {
					if (pixelFormat != 6409 && pixelFormat != 34846) {
						if (pixelFormat != 6410 && pixelFormat != 34847) {
							if (pixelFormat == 6402)
								return 6402;
							throw new IllegalArgumentException("");
						}
						return 6410;
					}
					return 6409;
				}
				return 6406;
			}
			return 6408;
		}
		return 6407;
	}
}
