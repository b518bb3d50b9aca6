import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Decodes images stored as image files (JPEG, PNG, GIF) in the cache.
 */
class ImageDecoder {

	/**
	 * The image in data, drawn onto the game canvas; null when there is no data or it is not an
	 * image.
	 */
	static final ScreenImage decode(byte[] data, boolean check) {
		if (data == null)
			return null;
		BufferedImage image;
		try {
			// ImageIO.read returns null for unrecognised data and throws on read errors; both
			// cases end in null here.
			image = ImageIO.read(new ByteArrayInputStream(data));
		} catch (IOException exception) {
			return null;
		}
		if (image == null)
			return null;
		return new DecodedImage(image);
	}

	private static final class DecodedImage extends ScreenImage {
		private BufferedImage image;

		DecodedImage(BufferedImage image) {
			this.image = image;
		}

		@Override
		final void drawScaled(int x, int y, int width, int height) {
			// getGraphics returns null while the canvas is not displayable, and the draw is then
			// skipped.
			Graphics graphics = CanvasHolder.canvas.getGraphics();
			if (graphics != null) {
				graphics.drawImage(image, x, y, width, height, null);
				// Disposed right away, since every call gets a new context from getGraphics.
				graphics.dispose();
			}
		}
	}
}
