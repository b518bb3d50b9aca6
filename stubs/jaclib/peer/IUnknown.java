/*
 * Stand-in for jaclib.peer.IUnknown, the base of the peers of COM objects (the ellevio
 * IDirect3D* classes): a NativePeer made in a PeerContext, released with release.
 */
package jaclib.peer;

public class IUnknown extends NativePeer {

    protected IUnknown(PeerContext context) {
        super(context);
    }

    /** Releases the COM object; there is none behind a peer here, so nothing is freed. */
    public final void release(int check) {
    }
}
