import ellevio.IDirect3DDevice;
import jaclib.peer.PeerContext;

/**
 * The DirectX toolkit: it draws through the Direct3D device of the ellevio library, whose peers
 * are made in its context; Canvas2D.create needs that library for it.
 */
abstract class Direct3DCanvas2D extends HardwareToolkit {
	PeerContext d3dContext;
	IDirect3DDevice d3dDevice;

	/**
	 * Non-zero when vertex colours are written as the device's packed colour
	 * (Stream.method1524), zero when as red, green, blue and alpha bytes.
	 */
	int packedColours;

	/**
	 * Draws the particles: ModelBatcher sorts them and draws them over this toolkit's buffers.
	 */
	ModelBatcher particleBatcher;

	@Override
	final void drawParticles(BoneSet system) {
		// The batcher must be set before this is called, or this throws NullPointerException.
		particleBatcher.renderSorted(30670, this, system);
	}

	/**
	 * A vertex declaration of one stream for each spec, the streams that setVertexStream
	 * numbers.
	 */
	final RefreshCounter createRefreshCounter(AttributeSpec[] specs, byte check) {
		// Builds a new layout on every call, for this toolkit, from the specs given.
		return new dxVertexLayout(this, specs);
	}

	/**
	 * The texture of what is drawn next, by its id (-1 for none).
	 */
	abstract void setTextureState(boolean flagA, int check, int textureId, boolean flagB);

	/**
	 * Back-face culling on or off.
	 */
	abstract void setCullMode(boolean enabled, byte check);

	/**
	 * Writes to the colour buffer on or off.
	 */
	abstract void setColourWrite(boolean enabled, boolean flag);

	/**
	 * The last state change before the particles are drawn, after depth writes, culling and
	 * colour writes are set.
	 */
	abstract void clearStates(byte check);

	/**
	 * The view matrix of what is drawn next: its first two rows span the particles' quads.
	 */
	abstract CameraTransform getMatrix(int check);
}
