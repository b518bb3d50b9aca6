/*
 * Stand-in for com.ms.awt.WComponentPeer, the Windows peer of an AWT component in the old
 * Microsoft Java VM. There is no such peer here, so its window handle is 0.
 */
package com.ms.awt;

public class WComponentPeer {

    /** The Win32 window handle of the component; 0, no window. */
    public int getHwnd() {
        return 0;
    }
}
