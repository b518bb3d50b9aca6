/*
 * Stand-in for com.ms.directX.DirectDraw of the old Microsoft Java VM: lists this machine's
 * display modes, taken from java.awt's GraphicsEnvironment (1024x768, 32 bits, when there is no
 * screen), and takes display mode and cooperation settings without changing the real display.
 */
package com.ms.directX;

import com.ms.com.IUnknown;

import java.awt.AWTError;
import java.awt.Component;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

public class DirectDraw {

    /** Opens the display device given by guid (null: the default one). */
    public void initialize(Object guid) {
    }

    /** Sets how the display is shared with other windows; nothing is shared here. */
    public void setCooperativeLevel(Component window, int level) {
    }

    /** Asks for a display mode; the real display is left as it is. */
    public void setDisplayMode(int width, int height, int bitsPerPixel, int refreshRate,
            int flags) {
    }

    /** Goes back to the display mode from before setDisplayMode; nothing was changed. */
    public void restoreDisplayMode() {
    }

    /**
     * Calls callback once for each display mode of this machine, with the given context. A
     * non-null filter keeps only the modes that match its non-zero width, height, bit count and
     * refresh rate.
     */
    public void enumDisplayModes(int flags, DDSurfaceDesc filter, IUnknown context,
            IEnumModesCallback callback) {
        for (DisplayMode mode : displayModes()) {
            DDSurfaceDesc desc = new DDSurfaceDesc();
            desc.width = mode.getWidth();
            desc.height = mode.getHeight();
            // A mode AWT reports as multi-depth is given as 32 bits, where DirectDraw itself lists
            // each real bit depth.
            desc.rgbBitCount = mode.getBitDepth() == DisplayMode.BIT_DEPTH_MULTI ? 32
                    : mode.getBitDepth();
            desc.refreshRate = mode.getRefreshRate() == DisplayMode.REFRESH_RATE_UNKNOWN ? 0
                    : mode.getRefreshRate();
            if (filter != null && !(matches(filter.width, desc.width)
                    && matches(filter.height, desc.height)
                    && matches(filter.rgbBitCount, desc.rgbBitCount)
                    && matches(filter.refreshRate, desc.refreshRate))) {
                continue;
            }
            callback.callbackEnumModes(desc, context);
        }
    }

    private static boolean matches(int wanted, int value) {
        return wanted == 0 || wanted == value;
    }

    private static DisplayMode[] displayModes() {
        DisplayMode fallback = new DisplayMode(1024, 768, 32, DisplayMode.REFRESH_RATE_UNKNOWN);
        if (GraphicsEnvironment.isHeadless()) {
            return new DisplayMode[] {fallback};
        }
        try {
            GraphicsDevice device =
                    GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
            DisplayMode[] modes = device.getDisplayModes();
            if (modes != null && modes.length > 0) {
                return modes;
            }
            DisplayMode current = device.getDisplayMode();
            if (current != null) {
                return new DisplayMode[] {current};
            }
        } catch (RuntimeException | AWTError e) {
            // No usable screen after all (for example a display that went away).
        }
        return new DisplayMode[] {fallback};
    }
}
