/*
 * Plain mutable holder for vertex shader capability values: caps flags, flow-control depths and
 * temporaries.
 */
package ellevio;

public class D3DVSHADERCAPS2_0 {
	public	int	Caps;
	public	int	DynamicFlowControlDepth;
	public	int	NumTemps;
	public	int	StaticFlowControlDepth;
}
