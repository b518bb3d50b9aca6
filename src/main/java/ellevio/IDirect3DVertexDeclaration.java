package ellevio;

import jaclib.peer.IUnknown;
import jaclib.peer.PeerContext;

/**
 * Native peer for a Direct3D vertex declaration, made by the device from a VertexElementCollection.
 */
public class IDirect3DVertexDeclaration extends IUnknown {

	/**
	 * Package-private, so only code in this package makes declaration peers.
	 */
	IDirect3DVertexDeclaration(PeerContext context) {
		super(context);
	}
}
