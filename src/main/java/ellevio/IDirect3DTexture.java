/*
 * Texture peer that locks a rectangle of one level into a PixelBuffer and unlocks that level.
 */
package ellevio;

import jaclib.peer.PeerContext;

public class IDirect3DTexture extends IDirect3DBaseTexture {

   public native final boolean UnlockRect(int level);

	IDirect3DTexture(PeerContext context) {
	      super(context);
	   }

	/**
	 * Returns the native status code rather than throwing.
	 */
	public native final int LockRect(int level, int flags, int x, int y, int width, int height, PixelBuffer lockedRect);
}
