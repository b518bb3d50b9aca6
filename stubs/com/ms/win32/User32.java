/*
 * Stand-in for com.ms.win32.User32, the Win32 user32 calls of the old Microsoft Java VM. There is
 * no Win32 window here, so window styles are not changed.
 */
package com.ms.win32;

public class User32 {

    /** Sets a window long (style, extended style) of the window hwnd; returns the previous value, 0. */
    public static int SetWindowLong(int hwnd, int index, int newLong) {
        return 0;
    }
}
