/*
 * Abstract node for drawable pixel buffers: it holds a pixel array and a draw origin, and
 * subclasses supply the drawing and canvas painting. Static tile flags and a scale table sit
 * alongside.
 */
import java.awt.Canvas;
import java.awt.Graphics;

abstract class GraphicsBuffer extends Node
{
	int[]	drawPixels;
	int	   drawX;
	int	   drawY;
	static int	sceneOffset;
	static int  cycleCounter;
	static byte[][][]  tile_flags;
	static int[]   scaleTable;

	static { scaleTable = new int[] { 0, 1, 2, 3, 4, 5, 6, 14 }; }

	/**
	 * Only map type 5 clears the static tiles and the scale table; any other value leaves them in
	 * place.
	 */
	public static void releaseTiles(int maptype)
	{
		if (maptype == 5)
		{
			tile_flags = null;
			scaleTable = null;
		}
	}

	abstract void drawAt(Graphics g, int x, int y, int z);

	abstract void drawTile(int x, int y, int z, Graphics g, byte screen, int h);

	abstract void paintTo(Canvas canvas, boolean b);

	public GraphicsBuffer()
	{
		/* empty */
	}
}
