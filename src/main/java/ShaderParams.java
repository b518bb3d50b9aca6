/**
 * Scratch for the GL shader queries: the compile status, then the length of the info log.
 */
final class ShaderParams {
	static int[] status = new int[2];
}
