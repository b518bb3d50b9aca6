/*
 * Cube texture peer whose regions are locked per face and level into a PixelBuffer, then unlocked.
 */
package ellevio;

import jaclib.peer.PeerContext;

public class IDirect3DCubeTexture extends IDirect3DBaseTexture {
	IDirect3DCubeTexture(PeerContext context) {
	      super(context);
	   }

	/**
	 * Returns the native status code rather than throwing; unlock afterwards with the same face
	 * and level.
	 */
	public native final int LockRect(int faceType, int level, int flags, int x, int y, int width, int height, PixelBuffer lockedRect);
	public native final boolean UnlockRect(int faceType, int level);
}
