/**
 * Holds one static int, interfaceOnGroundItemCount, zero until something changes it.
 */
class InterfaceOnGroundItemCounter {
	static int interfaceOnGroundItemCount;
}
