import jaggl.OpenGL;

/**
 * A GL render buffer (GL_RENDERBUFFER 36161) of one internal format that a frame buffer draws
 * into, multisampled when made with more than one sample.
 */
final class RenderBuffer implements FramebufferAttachable {
	private int id;
	int width;
	int height;
	// The frame buffer target and attachment point it is attached at, -1 while unattached.
	private int attachedTarget = -1;
	private int attachedAttachment = -1;

	RenderBuffer(OpenGlToolkit toolkit, int format, int width, int height) {
		this(toolkit, format, width, height, 1);
	}

	RenderBuffer(OpenGlToolkit toolkit, int format, int width, int height, int samples) {
		this.width = width;
		this.height = height;
		// The new id comes back through OpenGLState.scratchIds[0].
		OpenGL.glGenRenderbuffersEXT(1, OpenGLState.scratchIds, 0);
		id = OpenGLState.scratchIds[0];
		// It must be bound first, because storage goes to the bound render buffer.
		OpenGL.glBindRenderbufferEXT(36161, id);
		// One sample or fewer gets plain storage, with no multisampling.
		if (samples > 1)
			OpenGL.glRenderbufferStorageMultisampleEXT(36161, samples, format, width, height);
		else
			OpenGL.glRenderbufferStorageEXT(36161, format, width, height);
	}

	/**
	 * Attaches it to the bound frame buffer (target) at the attachment point.
	 */
	final void attachTo(int attachment, byte check, int framebufferTarget) {
		// 36161 is GL_RENDERBUFFER.
		OpenGL.glFramebufferRenderbufferEXT(framebufferTarget, attachment, 36161, id);
		// The target and attachment are kept so that attachToFramebuffer detaches from the same
		// point.
		attachedTarget = framebufferTarget;
		attachedAttachment = attachment;
	}

	/**
	 * Detaches it from the frame buffer it was attached to.
	 */
	@Override
	public final void attachToFramebuffer(int i) {
		// Attaching buffer 0 at the recorded point detaches it; both are -1 afterwards.
		OpenGL.glFramebufferRenderbufferEXT(attachedTarget, attachedAttachment, 36161, 0);
		attachedTarget = -1;
		attachedAttachment = -1;
	}

	final void delete(byte check) {
		// An id of 0 means it was already deleted, so a second call does nothing.
		if (id > 0) {
			OpenGLState.scratchIds[0] = id;
			OpenGL.glDeleteRenderbuffersEXT(1, OpenGLState.scratchIds, 0);
			id = 0;
		}
	}
}
