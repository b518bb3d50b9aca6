package ellevio;

import jaclib.peer.IUnknown;
import jaclib.peer.PeerContext;

public class IDirect3DEventQuery extends IUnknown {
	public native final int IsSignaled();
	public native final int Issue();

	/**
	 * Package-private, so only code in ellevio creates query peers.
	 */
	IDirect3DEventQuery(PeerContext context) {
		super(context);
	}
}
