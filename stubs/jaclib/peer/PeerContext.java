/*
 * Stand-in for jaclib.peer.PeerContext, the native context that peers are created in. The
 * client only hands it on to peer constructors, so it has no members of its own.
 */
package jaclib.peer;

public class PeerContext {
}
