/**
 * Holds one shared static flag, renderFlag, which starts as false.
 */
class RenderState {
	static boolean renderFlag;
}
