/*
 * Stand-in for com.ms.directX.DirectSound of the old Microsoft Java VM: makes DirectSoundBuffers,
 * which take writes and whose cursor moves on with time while playing. Nothing is heard.
 */
package com.ms.directX;

import java.awt.Component;

public class DirectSound {

    /** Opens the sound device given by guid (null: the default one). */
    public void initialize(Object guid) {
    }

    /** Sets how the sound device is shared with other windows; nothing to share here. */
    public void setCooperativeLevel(Component window, int level) {
    }

    /** Makes a buffer of desc.bufferBytes bytes holding sound of the given format. */
    public DirectSoundBuffer createSoundBuffer(DSBufferDesc desc, WaveFormatEx format) {
        return new DirectSoundBuffer(desc.bufferBytes, format);
    }
}
