import ellevio.IDirect3DDevice;
import jaclib.peer.PeerContext;

/**
 * The DirectX toolkit: it draws through the Direct3D device of the ellevio library, whose peers
 * are made in its context; Canvas2D.create needs that library for it.
 */
abstract class Direct3DCanvas2D extends HardwareToolkit {
	PeerContext d3dContext;
	IDirect3DDevice d3dDevice;
}
