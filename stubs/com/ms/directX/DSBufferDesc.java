/*
 * Stand-in for com.ms.directX.DSBufferDesc, the DirectSound buffer description: its flags and its
 * size in bytes.
 */
package com.ms.directX;

public class DSBufferDesc {
    public int flags;
    public int bufferBytes;
}
