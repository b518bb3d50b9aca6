/*
 * Wraps the int array drawPixels in a canvas-sized BufferedImage, so writes to the array appear in
 * the image with no copy step. paintTo must run first, since it creates the bounds, pixels and
 * image that drawAt and drawTile use. drawAt draws the whole image at a point, and drawTile draws
 * it only inside a rectangle, then puts the caller's clip back.
 */
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

final class BufferedFrameBuffer extends GraphicsBuffer {
	private Canvas canvas;

	private Rectangle bounds;

	private Shape clipShape;

	private Image image;

	@Override
	final void drawAt(Graphics g, int check, int destX, int destY) {
		g.drawImage(image, destX, destY, canvas);
		if (check != 22249)
			image = null;
	}

	@Override
	final void paintTo(Canvas canvas, boolean clear) {
		this.canvas = canvas;
		bounds = new Rectangle();
		drawX = this.canvas.getSize().width;
		drawY = this.canvas.getSize().height;
		drawPixels = new int[drawX * drawY];
		DataBufferInt dataBufferInt = new DataBufferInt(drawPixels, drawPixels.length);
		DirectColorModel colorModel = new DirectColorModel(32, 16711680, 65280, 255);
		WritableRaster writableRaster = Raster.createWritableRaster(colorModel.createCompatibleSampleModel(drawX, drawY), dataBufferInt, null);
		image = new BufferedImage(colorModel, writableRaster, clear, new Hashtable<>());
	}

	@Override
	final void drawTile(int height, int clipLeft, int oldX, Graphics gfx, byte check, int clipTop) {
		clipShape = gfx.getClip();
		// The rectangle takes x from clipTop, y from oldX, width from clipLeft and height from
		// height, the same mapping ProducerFrameBuffer uses for its tiles.
		bounds.x = clipTop;
		bounds.width = clipLeft;
		bounds.y = oldX;
		bounds.height = height;
		int oldY = 29 / ((-51 - check) / 55);
		gfx.setClip(bounds);
		gfx.drawImage(image, 0, 0, canvas);
		gfx.setClip(clipShape);
	}
}
