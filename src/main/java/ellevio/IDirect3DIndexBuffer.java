/*
 * Index buffer peer whose byte range is locked into a GeometryBuffer for writing, then released
 * with Unlock.
 */
package ellevio;

import jaclib.peer.IUnknown;
import jaclib.peer.PeerContext;

public class IDirect3DIndexBuffer extends IUnknown {
   private native final boolean _Update(long address, int offset, int size);

   /**
    * Overridden only to make it final; returns the inherited handle unchanged.
    */
   @Override
   protected final long getHandle() {
      return super.getHandle();
   }

   public native final int Lock(int offset, int size, int flags, GeometryBuffer buffer);

   public native final int Unlock();

   IDirect3DIndexBuffer(PeerContext context) {
      super(context);
   }
}
