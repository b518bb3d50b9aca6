/*
 * Wraps another AWT component in a Canvas that forwards paint and update to it, and adds static
 * helpers. The helpers test whether a byte is a printable CP-1252 character, test a flag bit and
 * refresh an interface's components. They also clear one tile's layer in the shared tile grid.
 */
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;

final class DelegatingCanvas extends Canvas
{
	static OutgoingPacket	outgoingPacket	= new OutgoingPacket(59, 2);
	private Component		component;

	static int charCheckCount;
	static int updateCount;
	static int flagCheckCount;
	static int interfaceRefreshCount;
	static int paintCount;

	public static void resetPacket(byte b)
	{
		if (b == 126)
		{
			outgoingPacket = null;
		}
	}

	static final boolean isPrintableChar(byte charID, int mask)
	{
		charCheckCount++;

		// Masking turns the signed byte into 0..255, so -96 becomes 160.
		int charCode = charID & 0xFF;
		if (charCode == 0)
		{
			return false;
		}
		else
		{
			if (mask != 160)
			{
				clearTile(-98, 101, -47);
			}

			// Bytes below 128 or at 160 and above count as printable. For 128..159 the answer
			// depends on whether cp1252Chars at charCode - 128 is non-zero, so that table needs at
			// least 32 entries.
			return charCode < 128 || charCode >= 160 || CharTables.cp1252Chars[charCode - 128] != 0;
		}
	}

	static final boolean hasFlag(int value, int mask, boolean override)
	{
		flagCheckCount++;
		if (override)
		{
			return true;
		}
		else
		{
			// value is ignored; only bit 0x20 of mask decides the result.
			return (mask & 0x20) == 0 ? false : true;
		}
	}

	@Override
	public final void paint(Graphics g)
	{
		this.component.paint(g);
		paintCount++;
	}

	@Override
	public final void update(Graphics g)
	{
		updateCount++;
		this.component.update(g);
	}

	DelegatingCanvas(Component component)
	{
		this.component = component;
	}

	static final void refreshInterface(RtInterface iface, boolean fullRefresh, byte b)
	{
		interfaceRefreshCount++;

		// A zero scroll maximum falls back to index_base for width and margin_x for height.
		int scrollWidth = iface.scroll_x_max != 0 ? iface.scroll_x_max : iface.index_base;
		int scrollHeight = iface.scroll_y_max != 0 ? iface.scroll_y_max : iface.margin_x;
		// The high 16 bits of id_dword select the interface group, whose components hanging from
		// this one are refreshed before the interface's own children.
		InterfaceRefresher.refreshInterfaceChildren(0, scrollWidth, fullRefresh, iface.id_dword, FriendChatState.interfaceGroups[iface.id_dword >> 16], scrollHeight);

		if (iface.children != null)
		{
			// The interface's own children are refreshed second, with the same dimensions.
			InterfaceRefresher.refreshInterfaceChildren(0, scrollWidth, fullRefresh, iface.id_dword, iface.children, scrollHeight);
		}

		int guard = 65 / ((b + 6) / 37);

		// A node keyed by the interface's id_dword marks a queued draw; with no such node, nothing
		// is queued.
		ColorTagCache parallax = (ColorTagCache) ConfigSource.nodeTable.get(-17305, iface.id_dword);
		if (parallax != null)
		{
			DrawQueueNode.queueDraw(scrollWidth, parallax.widgetId, scrollHeight, fullRefresh, true);
		}
	}

	static final void clearTile(int plane, int x, int y)
	{
		// All three indices must be in range for the tile grid. Only the layer is cleared, and the
		// tile entry itself stays.
		ViewportOffset offset = TileGrid.tiles[plane][x][y];
		if (offset != null)
		{
			if (offset.layer != null)
			{
				offset.layer = null;
			}
		}
	}
}
