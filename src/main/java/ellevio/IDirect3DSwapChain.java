/*
 * Swap chain peer that hands out back buffers as surface peers and presents frames. The
 * construction context is kept so each returned surface is built with it.
 */
package ellevio;

import jaclib.peer.IUnknown;
import jaclib.peer.PeerContext;

public class IDirect3DSwapChain extends IUnknown {

   private PeerContext handle;

   public final IDirect3DSurface getBackBuffer(int index, int type) {
	  // Each call creates a fresh peer, which the native call fills in.
	  IDirect3DSurface buffer = new IDirect3DSurface(handle);
	  int error = this._GetBackBuffer(index, type, buffer);
      // With -85 as the byte argument, the gate (-85 > -63) is false, so every negative code
      // throws.
      if(SentinelChecks.isNegativeWithLowByte(error, (byte) -85)) {
         throw new NativeRuntimeException(String.valueOf(error));
      } else {
         return buffer;
      }
   }

   private native final int _GetBackBuffer(int index, int type, IDirect3DSurface surface);

   IDirect3DSwapChain(PeerContext context) {
      super(context);
      this.handle = context;
   }

   public native final int Present(int flags);

}
