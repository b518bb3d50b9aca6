/**
 * Provides a pixel operation whose single-channel row for a frame comes from the image cache. When
 * the cache reports a change, the row is filled with that frame's TextureSizeOperation.yCoords
 * value. Sound values of 112 or less return null, but only after the cache lookup has run.
 * initClipboard works only when HostCapabilities permits: it loads strings if absent, enables the
 * clipboard state and stores the canvas toolkit's system clipboard, ignoring any failure.
 */
final class ClipboardPixels extends PixelOperation {
	static int getMonochromePixelsCalls = 0;
	static int initClipboardCalls = 0;
	static boolean active = false;

	/**
	 * Returns the single-channel row, filling it with the row's stored
	 * value when the cache marks it stale.
	 */
	@Override
	final int[] getMonochromePixels(int sound, int frame) {
		getMonochromePixelsCalls++;
		int[] pixels = this.imageCache.getImage(frame, (byte) 118);
		if (sound <= 112)
			return null;
		if (this.imageCache.changed)
			ArrayCopier.fill(pixels, 0, TextureSizeOperation.pixelCount, TextureSizeOperation.yCoords[frame]);
		return pixels;
	}

	static final void initClipboard(byte i) {
		int guard = 72 / ((-46 - i) / 63);
		initClipboardCalls++;
		if (HostCapabilities.isPermitted(22050)) {
			if (StringTables.strings == null)
				Shader.loadStrings(false);
			ClipboardState.enabled = true;
			ImageCache.initCount = 0;
			try {
				ClipboardHolder.clipboard = CanvasHolder.canvas.getToolkit().getSystemClipboard();
			} catch (Exception e) {
			}
		}
	}

	public ClipboardPixels() {
		super(0, true);
	}
}
