/*
 * Switches a frame into an exclusive full-screen DirectDraw display mode and back, and lists the
 * modes the device reports. Listing the modes runs the enumeration twice and shares static fields
 * between the passes. The first pass only counts the modes, and the second fills an array sized by
 * that count.
 */
import com.ms.awt.WComponentPeer;
import com.ms.com.IUnknown;
import com.ms.directX.DDSurfaceDesc;
import com.ms.directX.DirectDraw;
import com.ms.directX.IEnumModesCallback;
import com.ms.win32.User32;

import java.awt.Component;
import java.awt.Frame;

final class DisplayModeEnumerator implements IEnumModesCallback
{
	private DirectDraw directDraw = new DirectDraw();
	/**
	 * Null during the counting pass, which makes callbackEnumModes only advance modeIndex.
	 */
	private static int[] modeValues;
	private static int modeIndex;

	public final void callbackEnumModes(DDSurfaceDesc surfaceDesc, IUnknown unk)
	{
		// Each mode takes four slots, in order: width, height, bit count and refresh rate.
		if(modeValues == null)
			modeIndex += 4;
		else
		{
			modeValues[modeIndex++] = surfaceDesc.width;
			modeValues[modeIndex++] = surfaceDesc.height;
			modeValues[modeIndex++] = surfaceDesc.rgbBitCount;
			modeValues[modeIndex++] = surfaceDesc.refreshRate;
		}
	}

	final void enterFullscreen(int refreshRate, int height, Frame frame, int dummyA, byte dummyB, int width)
	{
		// The frame is shown first so that its native peer and window handle exist.
		frame.setVisible(true);
		WComponentPeer wcomponentpeer = (WComponentPeer)frame.getPeer();
		int hwnd = wcomponentpeer.getHwnd();
		User32.SetWindowLong(hwnd, -16, 0x80000000);
		User32.SetWindowLong(hwnd, -20, 8);
		directDraw.setCooperativeLevel((Component)frame, 17);
		directDraw.setDisplayMode(width, height, dummyA, refreshRate, 0);
		if(dummyB > 4)
		{
			frame.setBounds(0, 0, width, height);
			frame.toFront();
			frame.requestFocus();
		}
	}

	final int[] enumerateDisplayModes(int startIndex)
	{
		directDraw.enumDisplayModes(0, null, null, this);
		modeValues = new int[modeIndex];
		// For example, with three modes the first pass leaves modeIndex at 12 and a 12-slot array
		// is made; the second pass then writes from startIndex.
		modeIndex = startIndex;
		directDraw.enumDisplayModes(0, null, null, this);
		int[] result = modeValues;
		// Resetting both statics lets the next call start counting from zero.
		modeValues = null;
		modeIndex = 0;
		return result;
	}

	public DisplayModeEnumerator()
	{
		directDraw.initialize(null);
	}

	final void restoreWindow(Frame frame, int level)
	{
		if(level >= 90)
		{
			directDraw.restoreDisplayMode();
			directDraw.setCooperativeLevel((Component)frame, 8);
		}
	}
}
