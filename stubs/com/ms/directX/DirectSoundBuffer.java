/*
 * Stand-in for com.ms.directX.DirectSoundBuffer of the old Microsoft Java VM: a ring of bytes that
 * takes writes and, while playing, has its cursor move on at the format's byte rate, wrapping at
 * the end when looping. Nothing is heard.
 */
package com.ms.directX;

public class DirectSoundBuffer {

    /** The play flag for a buffer that wraps round at its end. */
    private static final int LOOPING = 1;

    private final byte[] data;
    private final int bytesPerSecond;
    private final int blockAlign;
    private boolean playing;
    private boolean looping;
    /** The position in bytes when playing started, or where it stands while stopped. */
    private long startPosition;
    private long startNanos;

    DirectSoundBuffer(int size, WaveFormatEx format) {
        data = new byte[Math.max(size, 0)];
        blockAlign = Math.max(format.blockAlign, 1);
        int rate = format.avgBytesPerSec;
        if (rate <= 0) {
            rate = format.samplesPerSec * blockAlign;
        }
        bytesPerSecond = rate;
    }

    /**
     * Copies count bytes into the buffer at start, taken from the same positions of src, which
     * mirrors the buffer (DirectSoundOutput keeps one ring-sized array per buffer). Writes past
     * the end wrap round to the start.
     */
    public synchronized void writeBuffer(int start, int count, byte[] src, int flags) {
        if (data.length == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            int index = (start + i) % data.length;
            data[index] = src[index];
        }
    }

    /** Starts playing from the current position; flags 1 loops. */
    public synchronized void play(int flags) {
        startPosition = position();
        startNanos = System.nanoTime();
        looping = (flags & LOOPING) != 0;
        playing = true;
    }

    /** Stops playing; the position stays where it got to. */
    public synchronized void stop() {
        startPosition = position();
        playing = false;
    }

    /** Moves the position to the given byte. */
    public synchronized void setCurrentPosition(int position) {
        startPosition = data.length == 0 ? 0 : Math.floorMod(position, data.length);
        startNanos = System.nanoTime();
    }

    /** Reports the position, in bytes, as the write cursor. */
    public synchronized void getCurrentPosition(DSCursors cursors) {
        // DirectSound puts the write cursor ahead of the play cursor; this stub gives the play
        // position as the write cursor.
        cursors.write = (int) position();
    }

    /** Where playing has got to: the start position plus the bytes played since, by block. */
    private long position() {
        if (!playing || data.length == 0) {
            return startPosition;
        }
        long played = (System.nanoTime() - startNanos) * bytesPerSecond / 1000000000L;
        played -= played % blockAlign;
        long position = startPosition + played;
        if (position < data.length) {
            return position;
        }
        if (looping) {
            return position % data.length;
        }
        // A buffer that does not loop stops at its end and starts again from 0.
        playing = false;
        startPosition = 0;
        return 0;
    }
}
