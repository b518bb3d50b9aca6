/**
 * Holds one static int, interfaceOnGroundCount, zero until something changes it.
 */
class InterfaceOnGroundCounter {
	static int interfaceOnGroundCount;
}
