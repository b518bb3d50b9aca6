/**
 * Holds the one-channel alpha pixel format, and the list of particle systems currently active.
 */
final class AlphaFormats {
	static PixelFormat alphaFormat = new PixelFormat(1);
	static NodeList activeSystems = new NodeList();
}
