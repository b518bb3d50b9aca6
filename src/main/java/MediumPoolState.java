/**
 * Number of buffers in the medium buffer pool.
 */
final class MediumPoolState {
	static int count;
}
