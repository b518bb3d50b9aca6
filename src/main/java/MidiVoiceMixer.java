/*
 * Mixes a set of MIDI voices into an integer sample buffer, each block first running
 * fallbackSource over the range and then every unfinished voice in activeVoices. A voice is
 * rendered in chunks bounded by its remainingSamples; when a chunk runs out,
 * sampleSource.updateVoice is asked to continue, and a true result ends that voice for the block.
 * Voices on channels with flag 0x4 that are not yet released restart their sample whenever a
 * 20-bit phase wraps, and the faded-out old streams are handed to fallbackSource. Skipping follows
 * the same path without output. Static helpers sort SortedEntryList.entries, reload graphics
 * assets and capture the OS name and architecture.
 */
import java.io.File;

final class MidiVoiceMixer extends AudioStream
{
    /**
     * Decides when a voice is finished or refilled, and supplies the per-channel flags, retrigger
     * rates and crossfade settings read while mixing.
     */
    private MidiPlayer sampleSource;
    /**
     * Collects faded-out streams left by retriggers so their tails keep sounding; it is rendered
     * or skipped before the voices in each block.
     */
    MixerStream fallbackSource = new MixerStream();
    NodeList activeVoices = new NodeList();
    static String osArch;
    static String osName;
    static int mixCallCount;
    static int pollCallCount;
    static int peekCallCount;
    static int channelSkipCallCount;
    static int positionCallCount;
    static int sortCallCount;
    static int skipCallCount;
    static int reloadCallCount;
    static int channelMixCallCount;
    
    MidiVoiceMixer(final MidiPlayer source) {
        this.sampleSource = source;
    }
    
    @Override
    final AudioStream peekNextSource() {
        ++MidiVoiceMixer.peekCallCount;
        final MidiVoice voice = (MidiVoice)this.activeVoices.getFirst((byte) -25);
        if (voice == null) {
            return null;
        }
        if (voice.stream != null) {
            return voice.stream;
        }
        return this.pollNextSource();
    }
    
    @Override
    final AudioStream pollNextSource() {
        ++MidiVoiceMixer.pollCallCount;
        // Keeps stepping until a voice with a stream turns up, returning null once the list is
        // exhausted.
        while (true) {
            final MidiVoice voice = (MidiVoice)this.activeVoices.getNext(0);
            if (voice == null) {
                return null;
            }
            if (voice.stream != null) {
                return voice.stream;
            }
        }
    }
    
    @Override
    final void skipSamples(final int length) {
        this.fallbackSource.skipSamples(length);
        ++MidiVoiceMixer.skipCallCount;
        for (MidiVoice voice = (MidiVoice)this.activeVoices.getFirst((byte) -25); voice != null; voice = (MidiVoice)this.activeVoices.getNext(0)) {
            // Voices that finishVoice reports as done are not advanced.
            if (!this.sampleSource.finishVoice(voice, (byte) 124)) {
                int newLength = length;
                while (true) {
                    if (voice.remainingSamples >= newLength) {
                        this.skipChannelSamples(newLength, voice, 14624);
                        voice.remainingSamples -= newLength;
                        break;
                    }
                    this.skipChannelSamples(voice.remainingSamples, voice, 14624);
                    newLength -= voice.remainingSamples;
                    if (this.sampleSource.updateVoice(0, voice, newLength, null, (byte) 101)) {
                        break;
                    }
                }
            }
        }
    }
    
    @Override
    final int getPosition() {
        ++MidiVoiceMixer.positionCallCount;
        return 0;
    }
    
    /**
     * Quicksorts SortedEntryList.entries from low to high inclusive, using the middle element as
     * pivot moved to the end; entries comparing less than or equal to it are swapped in front of
     * storeIndex, then the pivot lands at storeIndex and each side is sorted recursively. For low
     * 0 and high 4 the pivot is entry 2. Recursive calls pass 8573, so compareEntries then
     * receives 0 as its guard.
     */
    static final void sortChannels(final boolean primaryFlag, final int guard, final int sortKey, final int high, final int secondaryKey, final int low, final boolean secondaryFlag) {
        if (low < high) {
            final int middle = (low + high) / 2;
            int storeIndex = low;
            final WorldEntry pivot = SortedEntryList.entries[middle];
            SortedEntryList.entries[middle] = SortedEntryList.entries[high];
            SortedEntryList.entries[high] = pivot;
            for (int j = low; j < high; ++j) {
                if (BoneGroup.compareEntries(secondaryFlag, sortKey, primaryFlag, SortedEntryList.entries[j], pivot, guard - 8573, secondaryKey) <= 0) {
                    final WorldEntry swapped = SortedEntryList.entries[j];
                    SortedEntryList.entries[j] = SortedEntryList.entries[storeIndex];
                    SortedEntryList.entries[storeIndex++] = swapped;
                }
            }
            SortedEntryList.entries[high] = SortedEntryList.entries[storeIndex];
            SortedEntryList.entries[storeIndex] = pivot;
            sortChannels(primaryFlag, 8573, sortKey, storeIndex - 1, secondaryKey, low, secondaryFlag);
            sortChannels(primaryFlag, 8573, sortKey, high, secondaryKey, storeIndex + 1, secondaryFlag);
        }
        // The counter increments only for calls made with guard 8573, which includes every
        // recursive call.
        if (guard == 8573) {
            ++MidiVoiceMixer.sortCallCount;
        }
    }
    
    /**
     * Clears sprite caches and resets several subsystems before text measurers and sprites are
     * rebuilt against GraphicsToolkit.graphics_toolkit, and only then moves the client state
     * along.
     */
    static final void reloadAssets(final int mode, final int guard) {
        ++MidiVoiceMixer.reloadCallCount;
        ImageCache.clearSprites(0);
        ClientStartup.reset((byte)115);
        ClientInputStream.reset(mode, 0, true);
        RendererHolder.reset(128);
        ClickHandler.buildTextMeasurers((byte)90, GraphicsToolkit.graphics_toolkit);
        // Any guard other than -28863 also clears the stored osArch.
        if (guard != -28863) {
            MidiVoiceMixer.osArch = null;
        }
        OutgoingPacket.bindToolkit((byte) -128, GraphicsToolkit.graphics_toolkit);
        SpriteCache.load(GraphicsToolkit.graphics_toolkit, GeneralUtils.images_js5, 39749 + guard);
        TileLightEntry.reset(guard ^ 0x7ed29822);
        LightTypes.loadNameIcons(-10, IconArchives.name_icons);
        ClientReset.flush(100);
        AudioOutput.refreshDisplay((byte)101);
        // States 3, 7 and 10 step to 4, 8 and 11; states 1 and 2 instead reset the news listener,
        // and other states are left unchanged.
        if (client.client_state == 3) {
            ThresholdOperation.set_client_state(4, (byte)125);
        }
        else if (client.client_state == 7) {
            ThresholdOperation.set_client_state(8, (byte)125);
        }
        else if (client.client_state == 10) {
            ThresholdOperation.set_client_state(11, (byte)125);
        }
        else if (client.client_state == 1 || client.client_state == 2) {
            NewsLoader.listener.reset(-126);
        }
    }
    
    @Override
    final void generateSamples(final int[] buffer, final int offset, final int length) {
        ++MidiVoiceMixer.mixCallCount;
        this.fallbackSource.generateSamples(buffer, offset, length);
        for (MidiVoice voice = (MidiVoice)this.activeVoices.getFirst((byte) -25); voice != null; voice = (MidiVoice)this.activeVoices.getNext(0)) {
            if (!this.sampleSource.finishVoice(voice, (byte) 125)) {
                int newLength = length;
                int position = offset;
                while (true) {
                    if (voice.remainingSamples >= newLength) {
                        this.mixChannel((byte)(-125), newLength, position, position + newLength, buffer, voice);
                        voice.remainingSamples -= newLength;
                        break;
                    }
                    // end stays at the block end so a retrigger can render the old stream's fade
                    // tail across the whole rest of the block.
                    this.mixChannel((byte)(-125), voice.remainingSamples, position, position + newLength, buffer, voice);
                    newLength -= voice.remainingSamples;
                    position += voice.remainingSamples;
                    if (this.sampleSource.updateVoice(position, voice, newLength, buffer, (byte)75)) {
                        break;
                    }
                }
            }
        }
    }
    
    private final void mixChannel(final byte guard, int length, int offset, final int end, final int[] buffer, final MidiVoice voice) {
        // Retriggering applies only to channels with flag 0x4 whose voice has not been released,
        // meaning releaseTime is negative; step is the phase advance per output sample.
        if ((this.sampleSource.channelFlags[voice.channel] & 0x4) != 0x0 && voice.releaseTime < 0) {
            // phase is a 20-bit fixed-point position; every wrap restarts the sample with a short crossfade
            final int step = this.sampleSource.channelRetriggerRates[voice.channel] / AudioConfig.sampleRate;
            while (true) {
                // This is the ceiling of (1048576 - phase) / step: with step 4096 and phase 0 it
                // gives 256, so a length of 200 just advances phase by 819200, while 256 or more
                // reaches the wrap.
                final int samplesUntilWrap = (-voice.phase + 1048575 + step) / step;
                if (samplesUntilWrap > length) {
                    voice.phase += length * step;
                    break;
                }
                voice.stream.generateSamples(buffer, offset, samplesUntilWrap);
                length -= samplesUntilWrap;
                offset += samplesUntilWrap;
                // Subtracting 1048576 keeps the overshoot past the wrap; in the example above, 256
                // samples land exactly on it and phase returns to 0.
                voice.phase += samplesUntilWrap * step + -1048576;
                final int defaultFade = AudioConfig.sampleRate / 100;
                final int maxFade = 262144 / step;
                // The fade lasts a hundredth of a second of output or a quarter of the phase
                // period, whichever is shorter; with step 4096 the cap is 64 samples, so at 22050
                // Hz the 220-sample default is cut to 64.
                final int fadeLength = (defaultFade <= maxFade) ? defaultFade : maxFade;
                final SampleStream previous = voice.stream;
                // Without crossfade the new stream takes over at the old volume; with it, the new
                // stream starts silent, sampleSource recomputes the voice volume, and a ramp over
                // fadeLength is set from the old stream's volume.
                if (this.sampleSource.channelCrossfades[voice.channel] == 0) {
                    voice.stream = SampleStream.create(voice.sample, previous.getRate(), previous.getVolume(), previous.getPan());
                }
                else {
                    voice.stream = SampleStream.create(voice.sample, previous.getRate(), 0, previous.getPan());
                    this.sampleSource.updateVoiceVolume(voice, 8, voice.instrument.loopSettings[voice.note] < 0);
                    voice.stream.setVolumeRamp(fadeLength, previous.getVolume());
                }
                // A negative loop setting for this note gives the new stream a loop count of -1.
                if (voice.instrument.loopSettings[voice.note] < 0) {
                    voice.stream.setLoopCount(-1);
                }
                // The old stream fades out and renders from here to the block end, overlapping the
                // new stream; if it is still sounding afterwards it moves to fallbackSource for
                // later blocks.
                previous.fadeOut(fadeLength);
                previous.generateSamples(buffer, offset, -offset + end);
                if (!previous.isFinished()) {
                    this.fallbackSource.addStream(previous);
                }
            }
        }
        // divides by zero for guard values from -95 to -25
        final int check = 83 / ((guard + 60) / 36);
        ++MidiVoiceMixer.channelMixCallCount;
        // Renders whatever part of the chunk remains after the last wrap, or the whole chunk when
        // no retrigger applies.
        voice.stream.generateSamples(buffer, offset, length);
    }
    
    private final void skipChannelSamples(int length, final MidiVoice voice, final int guard) {
        ++MidiVoiceMixer.channelSkipCallCount;
        if (guard != 14624) {
            this.skipSamples(-107);
        }
        if ((this.sampleSource.channelFlags[voice.channel] & 0x4) != 0x0 && voice.releaseTime < 0) {
            final int step = this.sampleSource.channelRetriggerRates[voice.channel] / AudioConfig.sampleRate;
            final int samplesUntilWrap = (-voice.phase + (1048575 - -step)) / step;
            // Masking to 20 bits collapses any number of wraps into one: step 4096, phase 0 and
            // length 300 give samplesUntilWrap 256 and a new phase of 180224.
            voice.phase = (0xFFFFF & step * length + voice.phase);
            // After a wrap the voice gets one fresh stream and skips only phase / step samples,
            // the part since the last wrap, which is 44 in the example; the old stream is dropped
            // without a fade tail.
            if (length >= samplesUntilWrap) {
                if (this.sampleSource.channelCrossfades[voice.channel] == 0) {
                    voice.stream = SampleStream.create(voice.sample, voice.stream.getRate(), voice.stream.getVolume(), voice.stream.getPan());
                }
                else {
                    voice.stream = SampleStream.create(voice.sample, voice.stream.getRate(), 0, voice.stream.getPan());
                    this.sampleSource.updateVoiceVolume(voice, 8, voice.instrument.loopSettings[voice.note] < 0);
                }
                if (voice.instrument.loopSettings[voice.note] < 0) {
                    voice.stream.setLoopCount(-1);
                }
                length = voice.phase / step;
            }
        }
        voice.stream.skipSamples(length);
    }
    
    static {
        // Each system property falls back to "Unknown", or "~/" for the home directory, when
        // reading or lowercasing it throws, including the NullPointerException from a missing
        // property; only the OS name and architecture are kept.
        String property = "Unknown";
        try {
            property = System.getProperty("java.vendor").toLowerCase();
        }
        catch (Exception ex) {}
        property.toLowerCase();
        property = "Unknown";
        try {
            property = System.getProperty("java.version").toLowerCase();
        }
        catch (Exception ex) {}
        property.toLowerCase();
        property = "Unknown";
        try {
            property = System.getProperty("os.name").toLowerCase();
        }
        catch (Exception ex) {}
        MidiVoiceMixer.osName = property.toLowerCase();
        property = "Unknown";
        try {
            property = System.getProperty("os.arch").toLowerCase();
        }
        catch (Exception ex) {}
        MidiVoiceMixer.osArch = property.toLowerCase();
        property = "Unknown";
        try {
            property = System.getProperty("os.version").toLowerCase();
        }
        catch (Exception ex) {}
        property.toLowerCase();
        property = "~/";
        try {
            property = System.getProperty("user.home").toLowerCase();
        }
        catch (Exception ex) {}
        new File(property);
    }
    
    public static void clearPlatformInfo(final int guard) {
        // Only guard 142 clears the cached OS name and architecture.
        if (guard == 142) {
            MidiVoiceMixer.osArch = null;
            MidiVoiceMixer.osName = null;
        }
    }
}
