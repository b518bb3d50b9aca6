/*
 * Stand-in for com.ms.directX.DSCursors, filled by DirectSoundBuffer.getCurrentPosition: the
 * write cursor, in bytes from the start of the buffer.
 */
package com.ms.directX;

public class DSCursors {
    public int write;
}
