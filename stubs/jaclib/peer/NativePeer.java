/*
 * Stand-in for jaclib.peer.NativePeer, the base of Java objects that front a native object: it
 * keeps the context the peer was made in. No native object stands behind a peer here, so its
 * handle is 0.
 */
package jaclib.peer;

public class NativePeer {

    private final PeerContext context;

    protected NativePeer(PeerContext context) {
        this.context = context;
    }

    /** The native object's handle; 0, since no native object is made. */
    protected long getHandle() {
        return 0L;
    }
}
