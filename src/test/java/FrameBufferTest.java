import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * A frame's pixels handed to AWT by the two frame buffers, drawn into an image instead of a
 * window.
 */
public class FrameBufferTest {

	private static Canvas canvas(int width, int height) {
		Canvas canvas = new Canvas();
		canvas.setSize(width, height);
		return canvas;
	}

	private static BufferedImage target() {
		BufferedImage image = new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(java.awt.Color.BLACK);
		g.fillRect(0, 0, 6, 4);
		g.dispose();
		return image;
	}

	private static int rgb(BufferedImage image, int x, int y) {
		return image.getRGB(x, y) & 0xffffff;
	}

	/** Fills the buffer with a different colour per pixel. */
	private static void paint(GraphicsBuffer buffer) {
		for (int i = 0; i < buffer.drawPixels.length; i++)
			buffer.drawPixels[i] = 0x010000 * (i + 1) + 0x20;
	}

	@Test
	public void softwareToolkitFrameReachesTheImage() {
		GraphicsBuffer buffer = Server.createCanvasBuffer(73, canvas(4, 3));
		assertTrue(buffer instanceof BufferedFrameBuffer);
		// A 4 by 3 canvas gives a 4 by 3 buffer of 12 pixels.
		assertEquals(4, buffer.drawX);
		assertEquals(3, buffer.drawY);
		assertEquals(12, buffer.drawPixels.length);
		paint(buffer);
		BufferedImage image = target();
		Graphics g = image.getGraphics();
		buffer.drawAt(g, 22249, 1, 1);
		// Writes to the pixel array show without a copy; (1, 1) gets pixel 0.
		assertEquals(0x010020, rgb(image, 1, 1));
		// The last pixel, 11, lands at 1 + 3, 1 + 2 = 4, 3; pixel 0, 0 is outside and stays black.
		assertEquals(0x0c0020, rgb(image, 4, 3));
		assertEquals(0, rgb(image, 0, 0));
		buffer.drawPixels[0] = 0xffffff;
		buffer.drawAt(g, 22249, 1, 1);
		assertEquals(0xffffff, rgb(image, 1, 1));
	}

	@Test
	public void bufferedTileDrawsOnlyItsRectangleAndRestoresTheClip() {
		BufferedFrameBuffer buffer = new BufferedFrameBuffer();
		buffer.paintTo(canvas(4, 3), false);
		paint(buffer);
		BufferedImage image = target();
		Graphics g = image.getGraphics();
		Rectangle clip = new Rectangle(0, 0, 5, 4);
		g.setClip(clip);
		// x 1, y 1, 2 wide, 1 high, as the software toolkit passes it.
		buffer.drawTile(1, 2, 1, g, (byte) -117, 1);
		assertEquals(0x060020, rgb(image, 1, 1));
		assertEquals(0x070020, rgb(image, 2, 1));
		assertEquals(0, rgb(image, 3, 1));
		assertEquals(0, rgb(image, 1, 0));
		// The clip is set to the tile for drawing and put back afterwards.
		assertEquals(clip, g.getClip());
	}

	@Test
	public void producerPushesItsPixelsToTheImage() {
		ProducerFrameBuffer buffer = new ProducerFrameBuffer();
		buffer.paintTo(canvas(4, 3), false);
		paint(buffer);
		BufferedImage image = target();
		Graphics g = image.getGraphics();
		buffer.drawAt(g, 22249, 0, 0);
		assertEquals(0x010020, rgb(image, 0, 0));
		assertEquals(0x0c0020, rgb(image, 3, 2));
		assertEquals(0, rgb(image, 4, 0));
		// A later frame reaches the image on the next draw.
		buffer.drawPixels[5] = 0xabcdef;
		buffer.drawAt(g, 22249, 0, 0);
		assertEquals(0xabcdef, rgb(image, 1, 1));
	}

	@Test
	public void producerTileSendsOnlyItsRectangle() {
		ProducerFrameBuffer buffer = new ProducerFrameBuffer();
		buffer.paintTo(canvas(4, 3), false);
		paint(buffer);
		BufferedImage image = target();
		Graphics g = image.getGraphics();
		buffer.drawAt(g, 22249, 0, 0);
		buffer.drawPixels[5] = 0x111111;
		buffer.drawPixels[0] = 0x222222;
		// Sends only the 1 by 1 tile at 1, 1, so the change to pixel 0 does not reach the image.
		buffer.drawTile(1, 1, 1, g, (byte) -117, 1);
		// Only pixel (1, 1) is sent and drawn; (0, 0) keeps the earlier frame.
		assertEquals(0x111111, rgb(image, 1, 1));
		assertEquals(0x010020, rgb(image, 0, 0));
	}

	@Test
	public void aNewConsumerReplacesTheLastOne() {
		ProducerFrameBuffer buffer = new ProducerFrameBuffer();
		buffer.paintTo(canvas(2, 2), false);
		java.awt.image.ImageConsumer first = new java.awt.image.PixelGrabber(buffer, 0, 0, 2, 2, new int[4], 0, 2);
		java.awt.image.ImageConsumer second = new java.awt.image.PixelGrabber(buffer, 0, 0, 2, 2, new int[4], 0, 2);
		buffer.addConsumer(first);
		buffer.addConsumer(second);
		// Only one consumer is held; adding the second drops the first.
		assertTrue(!buffer.isConsumer(first));
		assertTrue(buffer.isConsumer(second));
		// Removing a consumer that is not the current one changes nothing.
		buffer.removeConsumer(first);
		assertTrue(buffer.isConsumer(second));
	}
}
