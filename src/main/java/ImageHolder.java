/*
 * Holds a single java.awt.Image in a static field shared program-wide.
 */
import java.awt.Image;

class ImageHolder {
	static Image image;
}
