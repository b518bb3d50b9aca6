/*
 * Runs a chain of post-processing layers over an offscreen image, and also holds static
 * window-resize logic. The constructor creates the framebuffers when the toolkit supports them.
 * addLayer and removeLayer change the layer list and call updateFormats, which works out the color
 * format, ping-pong buffer count and depth need and sets dirty flags. rebuildBuffers turns those
 * flags into textures, renderbuffers and attachments, then checks completeness. setViewport must
 * succeed first so the scene is drawn into renderBuffer and drawPending is set; drawLayers then
 * blits a multisampled image if there is one and runs every pass of every layer, the last onto the
 * screen.
 */
import jaggl.OpenGL;

import java.awt.Container;
import java.awt.Insets;

final class LayerRenderer {
	private int viewWidth = 1;
	/**
	 * Framebuffer the scene is drawn into between setViewport and drawLayers; the constructor
	 * makes it resolveBuffer when that exists, else the same object as drawBuffer.
	 */
	private FrameBuffer renderBuffer;
	/**
	 * Multisampled framebuffer, non-null only with more than one sample plus blit and multisample
	 * support; it holds renderbuffers and is blitted into drawBuffer.
	 */
	private FrameBuffer resolveBuffer;
	private int originX = 0;
	private int originY = 0;
	private OpenGlToolkit gl;
	private LayerList layers = new LayerList();
	private int viewHeight = 1;
	/**
	 * Single-sample framebuffer whose attachments are the rectangle textures the layers read and
	 * write.
	 */
	private FrameBuffer drawBuffer;
	/**
	 * -1 matches none of the three formats updateFormats picks, so its first call always marks
	 * color dirty.
	 */
	private int colorFormat = -1;
	/**
	 * The three dirty flags start true so the first rebuildBuffers creates depth, color and
	 * attachments.
	 */
	private boolean depthDirty = true;
	/**
	 * Raw sum of pass counts over all layers; only whether it exceeds 1 decides how many color
	 * textures exist.
	 */
	private int colorBufferCount = 0;
	private Texture2D depthAttachment;
	/**
	 * Ping-pong pair: each pass reads one and writes the other; index 1 stays null with fewer than
	 * two passes.
	 */
	private Texture2D[] colorBuffers = new Texture2D[2];
	/**
	 * Declared before the static block, so it already holds 50 when the arrays there are sized.
	 */
	static int arrayCapacity = 50;
	private RenderBuffer depthTexture;
	private boolean depthEnabled = false;
	private boolean drawPending;
	/**
	 * Set whenever attachments change and kept set while renderBuffer reports incomplete, so the
	 * next rebuild checks again.
	 */
	private boolean needsCheck = true;
	private boolean colorDirty = true;
	private boolean bindingsDirty = true;
	private RenderBuffer colorTexture;

	/**
	 * Does nothing unless setViewport has set drawPending. Example with one layer of two passes:
	 * pass 0 reads colorBuffers[0] and writes attachment 1, then pass 1 reads colorBuffers[1] and,
	 * being the last, draws to the screen.
	 */
	final void drawLayers(int i) {
		LayerRenderer.renderCallCount++;
		if (this.drawPending) {
			// With multisampling the scene sits in resolveBuffer's renderbuffers, so it is blitted
			// into drawBuffer's textures before layers can sample it; 9728 is GL_NEAREST, which GL
			// requires when depth is copied.
			if (this.resolveBuffer != null) {
				// GL_COLOR_BUFFER_BIT, plus GL_DEPTH_BUFFER_BIT when a depth texture is attached
				int mask = 16384;
				this.gl.bindReadFramebuffer(this.resolveBuffer, 127);
				this.gl.bindDrawFramebuffer(this.drawBuffer, i - 14639);
				this.resolveBuffer.setReadBuffer(0, false);
				this.drawBuffer.setDrawBuffer((byte) -113, 0);
				if (this.depthEnabled)
					mask |= 0x100;
				OpenGL.glBlitFramebufferEXT(0, 0, this.viewWidth, this.viewHeight, 0, 0, this.viewWidth, this.viewHeight, mask, 9728);
				this.gl.unbindReadFramebuffer(false, this.resolveBuffer);
				this.gl.unbindDrawFramebuffer(this.drawBuffer, 3);
			}
			this.gl.resetMatrices(-99);
			this.gl.setBlendMode(0, -105);
			this.gl.setActiveTextures(1, 65369 ^ i);
			this.gl.F();
			// k is the color buffer the pass reads and kxor2 the attachment it writes; both toggle
			// after each pass and carry over between layers, so a pass never reads the texture it
			// writes.
			int k = 0;
			int kxor2 = 1;
			RenderLayer next;
			RenderLayer node = (RenderLayer) this.layers.first((byte) -25);
			for (; node != null; node = next) {
				// The cursor is advanced before the passes so a null next marks the last layer.
				next = (RenderLayer) layers.next(0);
				int numPasses = node.getPassCount(74);
				for (int j = 0; numPasses > j; j++) {
					node.beginPass(this.depthAttachment, (byte) 125, this.colorBuffers[k], j);
					if (next == null && -1 + numPasses == j) {
						// the last pass of the last layer draws onto the screen
						this.gl.unbindFramebuffer(this.drawBuffer, (byte) -1);
						this.gl.setOffset(0, 0, (byte) 112);
						// GL_QUADS; unit 0 takes pixel coordinates because the textures are
						// rectangles, unit 1 (GL_TEXTURE1) takes 0..1. Against the offscreen quad
						// the vertical texture coordinate is flipped, so the corner at the origin
						// samples row viewHeight.
						OpenGL.glBegin(7);
						OpenGL.glTexCoord2f(0.0F, this.viewHeight);
						OpenGL.glMultiTexCoord2f(33985, 0.0F, 1.0F);
						OpenGL.glVertex2i(this.originX, this.originY);
						OpenGL.glTexCoord2f(0.0F, 0.0F);
						OpenGL.glMultiTexCoord2f(33985, 0.0F, 0.0F);
						OpenGL.glVertex2i(this.originX, this.viewHeight + this.originY);
						OpenGL.glTexCoord2f(this.viewWidth, 0.0F);
						OpenGL.glMultiTexCoord2f(33985, 1.0F, 0.0F);
						OpenGL.glVertex2i(this.originX - -this.viewWidth, this.originY - -this.viewHeight);
						OpenGL.glTexCoord2f(this.viewWidth, this.viewHeight);
						OpenGL.glMultiTexCoord2f(33985, 1.0F, 1.0F);
						OpenGL.glVertex2i((this.originX + this.viewWidth), this.originY);
						OpenGL.glEnd();
					} else {
						// Write into the attachment opposite the one being read, covering the
						// offscreen view from (0,0).
						this.drawBuffer.setDrawBuffer((byte) -64, kxor2);
						OpenGL.glBegin(7);
						OpenGL.glTexCoord2f(0.0F, 0.0F);
						OpenGL.glMultiTexCoord2f(33985, 0.0F, 0.0F);
						OpenGL.glVertex2i(0, 0);
						OpenGL.glTexCoord2f(0.0F, this.viewHeight);
						OpenGL.glMultiTexCoord2f(33985, 0.0F, 1.0F);
						OpenGL.glVertex2i(0, this.viewHeight);
						OpenGL.glTexCoord2f(this.viewWidth, this.viewHeight);
						OpenGL.glMultiTexCoord2f(33985, 1.0F, 1.0F);
						OpenGL.glVertex2i(this.viewWidth, this.viewHeight);
						OpenGL.glTexCoord2f(this.viewWidth, 0.0F);
						OpenGL.glMultiTexCoord2f(33985, 1.0F, 0.0F);
						OpenGL.glVertex2i(this.viewWidth, 0);
						OpenGL.glEnd();
					}
					// 1 & (1 + x) toggles between 0 and 1.
					kxor2 = 1 & 1 + kxor2;
					node.endPass(j, (byte) 6);
					k = 1 + k & 1;
				}
			}
			// drawPending is cleared only for this argument; any other value leaves it set for
			// another draw.
			if (i == 31279)
				this.drawPending = false;

		}
	}

	static int updateCallCount;
	static IncomingPacket incomingPacket;
	static int resizeCallCount;
	static int setViewCallCount;

	static int[] tempInts;
	static int renderCallCount;
	static int rebuildCallCount;
	static int[] keys;
	static int[] sizes;

	/**
	 * Adds a layer only if framebuffers exist and the layer is loaded or loads now. After
	 * appending, formats are recomputed and buffers rebuilt; on success the layer gets the current
	 * view size and is marked active. If loading or rebuilding fails, removeLayer releases and
	 * unlinks it and false is returned.
	 */
	final boolean addLayer(int i, RenderLayer layer) {
		LayerRenderer.addCallCount++;
		if (i != 3125)
			updateFormats(70);
		if (this.renderBuffer != null) {
			if (layer.isLoaded(true) || layer.load(33839 ^ i)) {
				this.layers.addLast(layer, (byte) 122);
				updateFormats(6638);
				if (rebuildBuffers(6208)) {
					if (this.viewWidth != -1 && this.viewHeight != -1)
						layer.resize(false, this.viewHeight, this.viewWidth);
					layer.active = true;
					return true;
				}
			}
			removeLayer(layer, 0);
		}
		return false;
	}

	static int layerLimit = 1401;
	/**
	 * Returns false with no framebuffers or no layers. A size change resizes every layer and marks
	 * depth, color and bindings dirty so rebuildBuffers recreates them at the new size.
	 */
	final boolean setViewport(int width, int originX, int height, byte signCheck, int originY) {
		LayerRenderer.setViewCallCount++;
		if (this.renderBuffer == null || this.layers.isEmpty((byte) 110))
			return false;
		if (this.viewWidth != width || this.viewHeight != height) {
			this.viewHeight = height;
			this.viewWidth = width;
			for (CacheNode node = this.layers.first((byte) -25); this.layers.head != node; node = node.next)
				((RenderLayer) node).resize(false, this.viewHeight, this.viewWidth);
			this.bindingsDirty = true;
			this.depthDirty = true;
			this.colorDirty = true;
		}
		// Only a complete renderBuffer is bound for scene drawing; the origin is kept for the
		// on-screen quad in drawLayers.
		if (rebuildBuffers(6208)) {
			this.originX = originX;
			this.drawPending = true;
			this.originY = originY;
			this.gl.bindFramebuffer(this.renderBuffer, false);
			this.renderBuffer.setDrawBuffer((byte) -84, 0);
			// Example: toolkit height 600, originY 50, viewHeight 400 and originX 20 give offsets
			// -150 and -20.
			this.gl.setOffset(-this.gl.height + this.originY + this.viewHeight, -this.originX, (byte) 78);
			return true;
		}
		if (signCheck != -14)
			this.drawBuffer = null;
		return false;
	}

	static int removeCallCount;
	static int getCallCount;
	/**
	 * True exactly when framebuffers exist: the constructor found framebuffer and
	 * rectangle-texture support and reset has not dropped them.
	 */
	final boolean isReady(byte b) {
		LayerRenderer.isReadyCallCount++;
		if (b != -82)
			LayerRenderer.resizeWindow(-46, 98, -18, false, -62, -93);
		if (this.renderBuffer == null) {
			return false;
		}
		return true;
	}

	static int isReadyCallCount;
	/**
	 * Folds all layers into three needs: total passes, highest format level and whether any wants
	 * depth. Level 2 picks RGBA32F, level 1 RGBA16F, anything else RGBA.
	 */
	private final void updateFormats(int i) {
		LayerRenderer.updateCallCount++;
		boolean needsDepth = false;
		int maxFormatLevel = 0;
		int passCount = 0;
		if (i != 6638)
			reset(101);
		for (RenderLayer layer = (RenderLayer) this.layers.first((byte) -25); layer != null; layer = (RenderLayer) this.layers.next(0)) {
			int formatLevel = layer.getFormatLevel(false);
			passCount += layer.getPassCount(i - 6547);
			if (formatLevel > maxFormatLevel)
				maxFormatLevel = formatLevel;
			needsDepth |= layer.needsDepth((byte) 125);
		}
		// 34836 = GL_RGBA32F, 34842 = GL_RGBA16F, 6408 = GL_RGBA
		int format;
		if (maxFormatLevel != 2) {
			if (maxFormatLevel != 1)
				format = 6408;
			else
				format = 34842;
		} else
			format = 34836;
		if (this.colorFormat != format) {
			this.colorFormat = format;
			this.colorDirty = true;
		}
		// Counts are capped at 2 before comparing because at most two color textures exist: going
		// from 3 to 5 passes changes nothing, while 1 to 2 needs colorBuffers[1] and sets both
		// flags.
		int oldBufferCount = this.colorBufferCount > 2 ? 2 : this.colorBufferCount;
		int newBufferCount = passCount > 2 ? 2 : passCount;
		this.colorBufferCount = passCount;
		if (newBufferCount != oldBufferCount) {
			this.colorDirty = true;
			this.bindingsDirty = true;
		}
		if (needsDepth != this.depthEnabled) {
			this.depthEnabled = needsDepth;
			this.depthDirty = true;
		}
	}

	static int resetCallCount;
	static OutgoingPacket OBJECT_CLICK5_PACKET = new OutgoingPacket(80, 7);

	/**
	 * Drops the static arrays and packets; none are reallocated here, so later users find null.
	 */
	public static void clearStaticCaches(byte i) {
		LayerRenderer.ids = null;
		LayerRenderer.names = null;
		LayerRenderer.keys = null;
		LayerRenderer.OBJECT_CLICK5_PACKET = null;
		LayerRenderer.values = null;
		LayerRenderer.incomingPacket = null;
		LayerRenderer.indexBuffer = null;
		LayerRenderer.flags = null;
		LayerRenderer.sizes = null;
		LayerRenderer.visibilityGrid = null;
		LayerRenderer.tempInts = null;
		LayerRenderer.counts = null;
		if (i != 84)
			LayerRenderer.keys = null;
	}

	/**
	 * Forgets every framebuffer and texture reference and releases each layer, leaving a 1x1 view;
	 * with renderBuffer null, isReady, setViewport and addLayer all return false afterwards.
	 */
	final void reset(int i) {
		LayerRenderer.resetCallCount++;
		if (i < 1)
			this.viewHeight = 52;
		this.colorBuffers = null;
		this.colorTexture = null;
		this.depthAttachment = null;
		this.drawBuffer = null;
		this.resolveBuffer = null;
		this.renderBuffer = null;
		this.depthTexture = null;
		if (!this.layers.isEmpty((byte) 117)) {
			for (CacheNode node = this.layers.first((byte) -25); node != this.layers.head; node = node.next)
				((RenderLayer) node).release((byte) 17);
		}
		this.viewHeight = 1;
		this.viewWidth = 1;
	}

	/**
	 * Recomputing formats after unlinking lets the next rebuild drop a second color texture or
	 * depth texture no remaining layer needs.
	 */
	final void removeLayer(RenderLayer layer, int i) {
		LayerRenderer.removeCallCount++;
		layer.active = false;
		layer.release((byte) 17);
		layer.unlink(1);
		updateFormats(6638);
		if (i != 0)
			drawLayers(-42);
	}

	static String[] names;
	static int[] values;
	static int[] ids;
	/**
	 * Returns slotEntries[index] for 0..99 and null for any other index, negatives included.
	 */
	static SlotEntry getCachedEntry(int i, int index) {
		if (i != 0)
			LayerRenderer.clearStaticCaches((byte) -108);
		LayerRenderer.getCallCount++;
		if (index >= 0 && index < 100) {
			return DummyInputStream.slotEntries[index];
		}
		return null;
	}

	static int[] flags;
	static int[] counts;
	/**
	 * Applies the dirty flags in order, depth then color then attachments, since the first two set
	 * bindingsDirty; finally checks renderBuffer. Returns true only when it is complete; otherwise
	 * needsCheck stays set.
	 */
	private boolean rebuildBuffers(int i) {
		if (this.depthDirty) {
			if (this.depthTexture != null) {
				this.depthTexture.delete((byte) 126);
				this.depthTexture = null;
			}
			if (this.depthAttachment != null) {
				this.depthAttachment.releaseTexture(6208 ^ i);
				this.depthAttachment = null;
			}
			if (this.resolveBuffer != null) {
				// With multisampling, a depth renderbuffer with the toolkit's sample count backs
				// resolveBuffer.
				this.depthTexture = new RenderBuffer(this.gl, 6402, this.viewWidth, this.viewHeight, this.gl.sampleCount);
			}
			// When layers need depth it is a rectangle depth texture they can sample; otherwise a
			// plain depth renderbuffer is made unless the multisampled one exists.
			if (!this.depthEnabled) {
				if (this.depthTexture == null)
					this.depthTexture = new RenderBuffer(this.gl, 6402, this.viewWidth, this.viewHeight);
			} else
				this.depthAttachment = new Texture2D(this.gl, 34037, 6402, this.viewWidth, this.viewHeight);
			this.bindingsDirty = true;
			this.needsCheck = true;
			this.depthDirty = false;
		}
		LayerRenderer.rebuildCallCount++;
		if (i != 6208)
			this.drawBuffer = null;
		if (this.colorDirty) {
			if (this.colorTexture != null) {
				this.colorTexture.delete((byte) -37);
				this.colorTexture = null;
			}
			if (this.colorBuffers[0] != null) {
				this.colorBuffers[0].releaseTexture(0);
				this.colorBuffers[0] = null;
			}
			if (this.colorBuffers[1] != null) {
				this.colorBuffers[1].releaseTexture(6208 ^ i);
				this.colorBuffers[1] = null;
			}
			if (this.resolveBuffer != null) {
				// Multisampled color storage for resolveBuffer; the textures below are always
				// single-sample.
				this.colorTexture = new RenderBuffer(this.gl, this.colorFormat, this.viewWidth, this.viewHeight, this.gl.sampleCount);
			}
			this.colorBuffers[0] = new Texture2D(this.gl, 34037, this.colorFormat, this.viewWidth, this.viewHeight);
			// Ping-pong needs the second texture only with more than one pass.
			this.colorBuffers[1] = this.colorBufferCount > 1 ? (new Texture2D(this.gl, 34037, this.colorFormat, this.viewWidth, this.viewHeight)) : null;
			this.bindingsDirty = true;
			this.colorDirty = false;
			this.needsCheck = true;
		}
		if (this.bindingsDirty) {
			// Multisampled case: drawBuffer holds the textures layers sample, resolveBuffer the
			// renderbuffers the scene is drawn into and blitted from.
			if (this.resolveBuffer != null) {
				this.gl.bindFramebuffer(this.drawBuffer, false);
				// Old attachments are detached first so a stale second color or depth texture is
				// not left attached.
				this.drawBuffer.detachAttachment((byte) -76, 0);
				this.drawBuffer.detachAttachment((byte) 65, 1);
				this.drawBuffer.detachAttachment((byte) 65, 8);
				this.drawBuffer.attachTextureLevel(this.colorBuffers[0], (byte) -6, 0);
				if (this.colorBufferCount > 1)
					this.drawBuffer.attachTextureLevel(this.colorBuffers[1], (byte) -6, 1);
				if (this.depthEnabled)
					this.drawBuffer.attachTextureLevel(this.depthAttachment, (byte) -6, 8);
				this.gl.unbindFramebuffer(this.drawBuffer, (byte) -1);
				this.gl.bindFramebuffer(this.resolveBuffer, false);
				this.resolveBuffer.detachAttachment((byte) -33, 0);
				this.resolveBuffer.detachAttachment((byte) -37, 8);
				this.resolveBuffer.attachTextureBuffer(0, this.colorTexture, 85);
				this.resolveBuffer.attachTextureBuffer(8, this.depthTexture, -91);
				this.gl.unbindFramebuffer(this.resolveBuffer, (byte) -1);
			} else {
				this.gl.bindFramebuffer(this.drawBuffer, false);
				this.drawBuffer.detachAttachment((byte) 117, 0);
				this.drawBuffer.detachAttachment((byte) 95, 1);
				this.drawBuffer.detachAttachment((byte) -51, 8);
				this.drawBuffer.attachTextureLevel(this.colorBuffers[0], (byte) -6, 0);
				if (this.colorBufferCount > 1)
					this.drawBuffer.attachTextureLevel(this.colorBuffers[1], (byte) -6, 1);
				if (this.depthEnabled)
					this.drawBuffer.attachTextureLevel(this.depthAttachment, (byte) -6, 8);
				else
					this.drawBuffer.attachTextureBuffer(8, this.depthTexture, -91);
				this.gl.unbindFramebuffer(this.drawBuffer, (byte) -1);
			}
			this.bindingsDirty = false;
			this.needsCheck = true;
		}
		if (this.needsCheck) {
			this.gl.bindFramebuffer(this.renderBuffer, false);
			this.needsCheck = !this.renderBuffer.isComplete(28296);
			this.gl.unbindFramebuffer(this.renderBuffer, (byte) -1);
		}
		if (this.needsCheck) {
			return false;
		}
		return true;
	}

	static int addCallCount;
	static int[] indexBuffer;

	static {
		LayerRenderer.sizes = new int[arrayCapacity];
		LayerRenderer.flags = new int[arrayCapacity];
		LayerRenderer.counts = new int[arrayCapacity];
		LayerRenderer.names = new String[arrayCapacity];
		LayerRenderer.keys = new int[arrayCapacity];
		LayerRenderer.values = new int[arrayCapacity];
		LayerRenderer.ids = new int[arrayCapacity];
		LayerRenderer.incomingPacket = new IncomingPacket(58, -1);
	}

	/**
	 * Leaves every framebuffer null unless both framebuffer and rectangle-texture support exist,
	 * which keeps the renderer inactive.
	 */
	LayerRenderer(OpenGlToolkit toolkit) {
		this.gl = toolkit;
		if (this.gl.framebufferSupported && this.gl.supportsRectangleTextures) {
			this.renderBuffer = this.drawBuffer = new FrameBuffer(this.gl);
			// a multisampled buffer is only used when it can be blitted into the draw buffer
			if (this.gl.sampleCount > 1 && this.gl.blitSupported && this.gl.multisampleSupported) {
				this.renderBuffer = this.resolveBuffer = new FrameBuffer(this.gl);
			}
		}
	}

	static boolean[][] visibilityGrid;
	/**
	 * The parameter named height acts as display mode: 3 is fullscreen, 1 a fixed centred canvas,
	 * 2 or more resizable. The fullscreen size is x wide and width high, as stored in preferences.
	 * Fullscreen is left when mode or size differs from the stored one, entered when needed and
	 * saved on success; if it cannot be entered the method calls itself with the stored display
	 * mode and canvasSizeOutOfDate set.
	 */
	static void resizeWindow(int x, int unusedSeed, int doLogout, boolean canvasSizeOutOfDate, int width, int height) {
		resizeCallCount++;
		if (FullscreenHolder.frame != null
			&& (height != 3 || x != GameSettings.preferences.fullscreenWidth
				|| width != GameSettings.preferences.fullscreenHeight)) {
			WindowCloser.exitFullscreen(false, FullscreenHolder.frame, SignalEffectNode.signlink);
			FullscreenHolder.frame = null;
		}
		if (height == 3 && FullscreenHolder.frame == null) {
			FullscreenHolder.frame = WindowFactory.enterFullscreen(SignalEffectNode.signlink, 0, width, x,
				-6007, 0);
			if (FullscreenHolder.frame != null) {
				GameSettings.preferences.fullscreenWidth = x;
				GameSettings.preferences.fullscreenHeight = width;
				GameSettings.preferences.store_preferences(doLogout - 1, SignalEffectNode.signlink);
			}
		}
		if (height != 3 || FullscreenHolder.frame != null) {
			Container container;
			// Fullscreen uses the requested size, a main window its size minus insets, otherwise
			// the applet's or game shell's size.
			if (FullscreenHolder.frame == null) {
				if (MainWindowHolder.frame != null) {
					Insets insets = MainWindowHolder.frame.getInsets();
					WindowWidthHolder.canvasWidth = (MainWindowHolder.frame.getSize().width - insets.right - insets.left);
					RtInterfaceRenderer.windowHeight = (MainWindowHolder.frame.getSize().height
						- insets.top - insets.bottom);
					container = MainWindowHolder.frame;
				} else {
					if (AppletHolder.applet == null)
						container = ParamType.active_gameshell;
					else
						container = AppletHolder.applet;
					WindowWidthHolder.canvasWidth = container.getSize().width;
					RtInterfaceRenderer.windowHeight = container.getSize().height;
				}
			} else {
				RtInterfaceRenderer.windowHeight = width;
				container = FullscreenHolder.frame;
				WindowWidthHolder.canvasWidth = x;
			}
			// Example: a 1024-wide area with a client width of 765 gives an x offset of (1024 -
			// 765) / 2 = 129.
			if (height == 1) {
				ViewportOffset.unusedFlagB = (WindowWidthHolder.canvasWidth
					- ClientSize.client_width) / 2;
				ViewportSize.width = ClientSize.client_width;
				FileOnDisk.canvasHeight = ClientSizeHolder.client_height;
				ViewportPosition.y = 0;
			} else
				ResizeHelper.computeViewportLayout((byte) -10);
			if (ModeHolder.mode_where != ModeConstants.live
				&& ViewportSize.width < 1024) {
				int settingsHeight = FileOnDisk.canvasHeight;
			}
			// When out of date, graphics are reinitialized instead of just resizing and moving the
			// canvas; inside the main window the canvas is shifted by the window insets.
			if (canvasSizeOutOfDate)
				RtTerrain.reinitGraphics(false);
			else {
				CanvasHolder.canvas.setSize(ViewportSize.width,
					FileOnDisk.canvasHeight);
				GraphicsToolkit.graphics_toolkit
					.setCanvasLayer(CanvasHolder.canvas);
				if (container == MainWindowHolder.frame) {
					Insets windowInsets = MainWindowHolder.frame.getInsets();
					CanvasHolder.canvas.setLocation(windowInsets.left
						+ ViewportOffset.unusedFlagB,
						(windowInsets.top
							+ ViewportPosition.y));
				} else
					CanvasHolder.canvas.setLocation(ViewportOffset.unusedFlagB,
						ViewportPosition.y);
			}
			if (height >= 2)
				WindowModeState.resizable = true;
			else
				WindowModeState.resizable = false;
			if (RefreshCounter.emptyIndex != doLogout)
				InterfaceRefresher.refresh(true, 95);
			if (CanvasSlot.connection != null
				&& (ClientStateCheck.inState(-37, client.client_state)))
				SettingsRefresher.refresh((byte) 110);
			// All 100 redraw flags and the full-redraw flag are set so the whole screen repaints
			// at the new size.
			for (int index = 0; index < 100; index++)
				VisibilityHolder.redrawFlags[index] = true;
			LayerList.fullRedraw = true;
		} else
			LayerRenderer.resizeWindow(-1, unusedSeed, -1, true, -1,
				GameSettings.preferences.displayMode);
	}
}
