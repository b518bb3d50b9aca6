/**
 * A frame buffer the GL toolkit binds: as the frame buffer drawn into and read from (GL_FRAMEBUFFER,
 * bindDrawFramebuffer), as the one drawn into (GL_DRAW_FRAMEBUFFER, bindReadDrawFramebuffer) or as
 * the one read from (GL_READ_FRAMEBUFFER, bindReadFramebuffer), and unbound again the same ways.
 */
interface FrameBufferBinding {
	void bindDrawFramebuffer(byte check);

	void unbindDrawFramebuffer(byte check);

	void bindReadFramebuffer(boolean check);

	void bindReadDrawFramebuffer(int check);

	void unbindFramebuffer(int check);

	void unbindReadFramebuffer(boolean check);
}
