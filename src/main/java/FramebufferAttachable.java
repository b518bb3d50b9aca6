/**
 * Something a GL frame buffer can draw into (a texture or a render buffer).
 */
interface FramebufferAttachable {
	/**
	 * Attaches this to the bound frame buffer at the given attachment point.
	 */
	void attachToFramebuffer(int attachment);
}
