/*
 * A three-dimensional texture. One constructor uploads unsigned-byte voxels, the other allocates
 * empty storage with a pixel format derived from the internal format, and both book
 * width×height×depth pixels and enable linear filtering. copySubImage copies a framebuffer region
 * into one slice, and attachToFramebuffer binds texture 0 at its recorded slot. The statics draw
 * an interface component's sprite and unlink a scene entity from the tiles it covers.
 */
import jaggl.OpenGL;

final class GlTexture3D extends GlTexture {

	@Override
	public final void attachToFramebuffer(int i) {
		attachCallCount++;
		OpenGL.glFramebufferTexture3DEXT(attachedAttachment, attachedTarget, target, 0, 0, 0);
		attachedTarget = -1;
		attachedAttachment = i;
	}

	static int attachCallCount;

	static final void drawInterfaceTexture(int frameIndex, RtInterface component, byte b, int xOffset) {
		if (b >= -8)
			drawInterfaceTexture(78, null, (byte) -97, -64);
		drawInterfaceCount++;
		GameStateReset frame =
				component.getBounds((byte) -72, GraphicsToolkit.graphics_toolkit);
		if (frame != null) {
			GraphicsToolkit.graphics_toolkit.ca(xOffset, frameIndex,
					xOffset + component.index_base, frameIndex + component.margin_x);
			if (FileOnDisk.renderLevel >= 3) {
				GraphicsToolkit.graphics_toolkit.L(-16777216, frame, xOffset, frameIndex);
			} else {
				// The rotation is the negated camera yaw shifted left by 2 and masked into
				// 0..65532. For example, a yaw of 1000 gives -4000, which masks to 61536.
				VisibilityFlags.sprite.drawRotated(
						xOffset + component.index_base / 2.0F, frameIndex + component.margin_x / 2.0F, 4096,
						0xfffc & (int) -CameraYawState.cameraYaw << 2, frame, xOffset, frameIndex);
			}
		}
	}

	static int drawInterfaceCount;

	final void copySubImage(int x, int width, int zOffset, boolean flag, int yOffset, int xOffset,
			int y, int height) {
		canvas.bindTexture(flag, this);
		copySubImageCount++;
		// Copies width×height pixels from (x, y) of the read framebuffer to (xOffset, yOffset) in
		// slice zOffset at level 0.
		OpenGL.glCopyTexSubImage3D(target, 0, xOffset, yOffset, zOffset, x, y, width, height);
		OpenGL.glFlush();
	}

	private int attachedTarget = -1;

	static final void removeLocationFromTiles(SceneEntity location) {
		for (int x = location.minX; x <= location.maxX; x++) {
			for (int y = location.minZ; y <= location.maxZ; y++) {
				ViewportOffset tile = TileGrid.tiles[location.plane][x][y];
				if (tile != null) {
					PoolNode node = tile.pool;
					PoolNode prevNode = null;
					// Only the first node owned by location is unlinked and recycled.
					for (; node != null; node = node.next) {
						if (node.owner == location) {
							if (prevNode != null)
								prevNode.next = node.next;
							else
								tile.pool = node.next;
							node.recycle(-128);
							break;
						}
						prevNode = node;
					}
					// edgeFlags is rebuilt as the OR of the remaining nodes' resetIndex values, so
					// 1 and 4 give 5. This happens even when no node was removed.
					tile.edgeFlags = (byte) 0;
					node = tile.pool;
					while (node != null) {
						tile.edgeFlags |= node.resetIndex;
						node = node.next;
					}
				}
			}
		}
	}

	int depth;
	private int attachedAttachment = -1;
	int width;
	int height;
	static int constructCount;

	GlTexture3D(OpenGlToolkit canvas, int format, int width, int height, int depth, byte pixelData[],
			int glFormat) {
		super(canvas, 32879, format, height * (width * depth), false);
		this.depth = depth;
		this.width = width;
		this.height = height;
		canvas.bindTexture(false, this);
		OpenGL.glPixelStorei(3317, 1);
		OpenGL.glTexImage3Dub(target, 0, format, this.width, this.height, this.depth, 0, glFormat, 5121,
				pixelData, 0);
		OpenGL.glPixelStorei(3317, 4);
		setLinearFiltering(0, true);
	}

	GlTexture3D(OpenGlToolkit canvas, int format, int width, int height, int depth) {
		super(canvas, 32879, format, width * (height * depth), false);
		this.width = width;
		this.height = height;
		this.depth = depth;
		canvas.bindTexture(false, this);
		// With null data, GL only reserves storage; the pixel format comes from toGlFormat.
		OpenGL.glTexImage3Dub(target, 0, format, this.width, this.height, this.depth, 0,
				ProducerFrameBuffer.toGlFormat((byte) -87, format), 5121, null, 0);
		setLinearFiltering(0, true);
	}

	static int copySubImageCount;
}
