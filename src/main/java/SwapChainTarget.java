/*
 * Wraps a Direct3D swap chain together with the back buffer fetched when it is attached and a
 * separate surface. present forwards flags to the swap chain's Present and returns its result.
 * release frees the back buffer and the surface, and frees the swap chain only for token 106.
 */
import ellevio.IDirect3DSurface;
import ellevio.IDirect3DSwapChain;

final class SwapChainTarget {
	private IDirect3DSurface backBuffer;
	final boolean hasSwapChain(int i) {
	if (i != 0) return true;
	if (swapChain != null) return true;
	return false;
	}
	final void attach(IDirect3DSwapChain swapChain, IDirect3DSurface surface, int token) {
	this.swapChain = swapChain;
	this.surface = surface;
	backBuffer = this.swapChain.getBackBuffer(0, 0);
	if (token != 5164) this.swapChain = null  ;
	}
	SwapChainTarget(IDirect3DSwapChain swapChain, IDirect3DSurface surface) {
	attach(swapChain, surface, 5164);
	}
	final int present(int flags, byte token) {
	if (token < 87) backBuffer = null  ;
	return swapChain.Present(flags);
	}
	private IDirect3DSwapChain swapChain;
	private IDirect3DSurface surface;
	final void release(byte token) {
	// Each reference is nulled after it is released, so a repeated call skips it; present needs
	// the swap chain, so it must not follow a release that cleared it.
	if (backBuffer != null) {
	backBuffer.release(21066);
	backBuffer = null;
	}
	if (surface != null) {
	surface.release(21066);
	surface = null;
	}
	if (token == 106 && swapChain != null) {
	swapChain.release(21066);
	swapChain = null;
	} }
}
