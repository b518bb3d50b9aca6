/*
 * Stand-in for com.ms.directX.IEnumModesCallback, called by DirectDraw.enumDisplayModes once per
 * display mode with the mode and the context given to enumDisplayModes.
 */
package com.ms.directX;

import com.ms.com.IUnknown;

public interface IEnumModesCallback {
    void callbackEnumModes(DDSurfaceDesc surfaceDesc, IUnknown context);
}
