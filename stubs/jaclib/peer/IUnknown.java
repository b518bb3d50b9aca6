/*
 * Stand-in for jaclib.peer.IUnknown, the base of the peers of COM objects (the ellevio
 * IDirect3D* classes): a NativePeer made in a PeerContext.
 */
package jaclib.peer;

public class IUnknown extends NativePeer {

    protected IUnknown(PeerContext context) {
        super(context);
    }
}
