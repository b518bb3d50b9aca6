final class WindowFactory {

	// The entities put on the scene's tiles for one frame (ActionSender.spare of them), which
	// EntityAttachment.clearPendingNpcs takes off again; 5000 slots, allocated when the terrain is
	// set up.
	static SceneEntity[] nodes;
	static int button9Count;

	/**
	 * An undecorated frame over the whole screen, the screen switched to width by height where
	 * the machine allows it; null where it has no full screen mode.
	 */
	static final java.awt.Frame enterFullscreen(SignLink signlink, int bitDepth, int height, int width, int check, int refreshRate) {
		java.awt.GraphicsDevice device = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		// Returns before any frame is made, so callers must handle null.
		if (!device.isFullScreenSupported())
			return null;
		java.awt.Frame frame = new java.awt.Frame();
		frame.setUndecorated(true);
		// The frame is made the full screen window before the display mode is changed.
		device.setFullScreenWindow(frame);
		if (device.isDisplayChangeSupported())
			device.setDisplayMode(new java.awt.DisplayMode(width, height, java.awt.DisplayMode.BIT_DEPTH_MULTI, java.awt.DisplayMode.REFRESH_RATE_UNKNOWN));
		return frame;
	}
}
