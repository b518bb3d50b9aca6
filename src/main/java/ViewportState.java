/**
 * Holds activeId, a single static int shared across the client.
 */
final class ViewportState {
	static int activeId;
}
