/**
 * Holder of the override components of each interface group.
 */
class ClientLists {
	/**
	 * The first index is the interface group; null until assigned.
	 */
	static RtInterface[][] overrideComponents;
}
