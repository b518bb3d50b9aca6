package ellevio;

import jaclib.peer.IUnknown;
import jaclib.peer.PeerContext;

/**
 * Native peer for the Direct3D device of the DirectX toolkit.
 */
public class IDirect3DDevice extends IUnknown {

	/**
	 * Package-private: device peers are made only by code in this package, on the given peer
	 * context.
	 */
	IDirect3DDevice(PeerContext context) {
		super(context);
	}

	/**
	 * Makes the vertex declaration of the finished elements.
	 */
	public native final IDirect3DVertexDeclaration method3188(VertexElementCollection elements, IDirect3DVertexDeclaration declaration);
}
