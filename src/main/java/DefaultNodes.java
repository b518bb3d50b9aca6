/**
 * Holds the shared node that ReferenceNode.getSharedReference hands out.
 */
final class DefaultNodes {
	/**
	 * Static, so one node serves the whole client; null until assigned.
	 */
	static DefaultNode defaultNode;
}
