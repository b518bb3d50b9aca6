/*
 * Plain mutable holder for pixel shader capability values: caps flags, flow-control depths,
 * temporaries and instruction slots.
 */
package ellevio;

public class D3DPSHADERCAPS2_0 {
	public int                Caps;
	public int                DynamicFlowControlDepth;
    public int            	  NumTemps;
    public int                StaticFlowControlDepth;
    public int                NumInstructionSlots;
}
