/*
 * Plain data holder for a display mode's format, size and refresh rate.
 */
package ellevio;

public class D3DDISPLAYMODE {
	public int Format;
	public int Width;
	public int Height;
	public int RefreshRate;
}
