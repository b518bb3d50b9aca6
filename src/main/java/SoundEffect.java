/**
 * Holds up to ten tone segments and a loop range in milliseconds, decoded from a packet, and mixes
 * them into signed 8-bit samples at 22050 per second. renderPcm sizes the buffer to the latest
 * segment end, synthesizes each segment and adds it at its start offset with clamping.
 * toAudioSample wraps that buffer with the loop points converted to samples, and alignSegments can
 * first move everything earlier.
 */
final class SoundEffect {
    private SoundTone[] segments;
    private int loopEnd;
    private int loopStart;

    // shifts all segments and the loop towards zero in steps of 20, returning the step count
    final int alignSegments() {
        int i = 9999999;
        for (int index = 0; index < 10; index++) {
            if (segments[index] != null && segments[index].offset / 20 < i)
                i = segments[index].offset / 20;
        }
        if (loopStart < loopEnd && loopStart / 20 < i)
            i = loopStart / 20;
        // 9999999 means no segment and no loop exist. With offsets 45 and 130 the step count is 45
        // / 20 = 2, so the offsets become 5 and 90.
        if (i == 9999999 || i == 0)
            return 0;
        for (int index = 0; index < 10; index++) {
            if (segments[index] != null)
                segments[index].offset -= i * 20;
        }
        if (loopStart < loopEnd) {
            loopStart -= i * 20;
            loopEnd -= i * 20;
        }
        return i;
    }

    static final SoundEffect loadSoundEffect(Js5 archive, int index, int file) {
        byte[] data = archive.getFile(index, file, 0);
        if (data == null)
            return null;
        return new SoundEffect(new Packet(data));
    }

    final RawSound toAudioSample() {
        byte[] pcm = renderPcm();
        // Loop points are converted from milliseconds to samples, so 500 ms becomes 11025.
        return new RawSound(22050, pcm, 22050 * loopStart / 1000, 22050 * loopEnd / 1000);
    }

    private SoundEffect(Packet stream) {
        segments = new SoundTone[10];
        for (int i = 0; i < 10; i++) {
            int flag = stream.readUByte(-74);
            if (flag != 0) {
                // A non-zero first byte is stepped back so that decode reads it again as part of
                // the segment.
                stream.position--;
                segments[i] = new SoundTone();
                segments[i].decode(stream);
            }
        }
        loopStart = stream.readUShort((byte) -7);
        loopEnd = stream.readUShort((byte) -125);
    }

    private SoundEffect() {
        segments = new SoundTone[10];
    }

    private final byte[] renderPcm() {
        int length = 0;
        for (int i = 0; i < 10; i++) {
            if (segments[i] != null && segments[i].duration + segments[i].offset > length)
                length = segments[i].duration + segments[i].offset;
        }
        if (length == 0)
            return new byte[0];
        // The buffer covers the latest segment end, so 1000 ms gives 22050 samples.
        int sampleCount = 22050 * length / 1000;
        byte[] pcm = new byte[sampleCount];
        for (int j = 0; j < 10; j++) {
            if (segments[j] != null) {
                int sampleLength = segments[j].duration * 22050 / 1000;
                int sampleOffset = segments[j].offset * 22050 / 1000;
                int[] samples = segments[j].synthesize(sampleLength, segments[j].duration);
                for (int k = 0; k < sampleLength; k++) {
                    // Each synthesized sample is scaled down by 8 bits and added to whatever
                    // earlier segments wrote at the same position.
                    int mixed = pcm[k + sampleOffset] + (samples[k] >> 8);
                    // clamp to the signed 8-bit range
                    if ((mixed + 128 & ~0xff) != 0)
                        mixed = mixed >> 31 ^ 0x7f;
                    pcm[k + sampleOffset] = (byte) mixed;
                }
            }
        }
        return pcm;
    }
}
