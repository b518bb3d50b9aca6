/*
 * Stand-in for com.ms.directX.DDSurfaceDesc, the DirectDraw surface description that describes a
 * display mode: width, height, bits per pixel and refresh rate (0 when unknown).
 */
package com.ms.directX;

public class DDSurfaceDesc {
    public int width;
    public int height;
    public int rgbBitCount;
    public int refreshRate;
}
