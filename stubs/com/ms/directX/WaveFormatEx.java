/*
 * Stand-in for com.ms.directX.WaveFormatEx, the WAVEFORMATEX sound format of a DirectSound
 * buffer.
 */
package com.ms.directX;

public class WaveFormatEx {
    public int formatTag;
    public int channels;
    public int samplesPerSec;
    public int avgBytesPerSec;
    public int blockAlign;
    public int bitsPerSample;
}
