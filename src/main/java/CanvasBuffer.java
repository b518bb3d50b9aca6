import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

/**
 * The pixel buffer of one canvas for the software toolkit: drawX by drawY RGB pixels that are
 * painted onto the canvas. Kept in the toolkit's canvas map by the canvas's hash code.
 */
final class CanvasBuffer extends CacheNode {
	int[] pixels;
	/**
	 * The width of the buffer.
	 */
	int drawX;
	/**
	 * The height of the buffer.
	 */
	int drawY;
	private BufferedImage image;

	CanvasBuffer(Canvas canvas) {
		drawX = Math.max(1, canvas.getWidth());
		drawY = Math.max(1, canvas.getHeight());
		image = new BufferedImage(drawX, drawY, BufferedImage.TYPE_INT_RGB);
		pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
	}

	/**
	 * Paints the whole buffer with its top left at (x, y).
	 */
	final void drawAt(Graphics graphics, int check, int x, int y) {
		graphics.drawImage(image, x, y, null);
	}

	/**
	 * Paints the width by height region at (x, y) to the same place on the canvas.
	 */
	final void drawRegion(int height, int width, int y, Graphics graphics, byte check, int x) {
		graphics.drawImage(image, x, y, x + width, y + height, x, y, x + width, y + height, null);
	}
}
