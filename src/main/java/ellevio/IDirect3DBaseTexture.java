/*
 * Common base type for texture peers; the protected constructor limits creation to subclasses.
 */
package ellevio;

import jaclib.peer.IUnknown;
import jaclib.peer.PeerContext;

public class IDirect3DBaseTexture extends IUnknown {


    protected IDirect3DBaseTexture(PeerContext context) {
      super(context);
   }

}
