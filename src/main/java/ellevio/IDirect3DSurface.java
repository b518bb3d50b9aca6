/*
 * Surface peer that locks a rectangle into a PixelBuffer natively and releases it with UnlockRect.
 */
package ellevio;

import jaclib.peer.IUnknown;
import jaclib.peer.PeerContext;

public class IDirect3DSurface extends IUnknown {

   public final native boolean UnlockRect();

   public native final int LockRect(int flags, int x, int y, int width, int height, PixelBuffer lockedRect);

   /**
    * Package-private, so surfaces are created within ellevio, for example by back-buffer lookup.
    */
   IDirect3DSurface(PeerContext context) {
      super(context);
   }
}
