/**
 * Holds one static int, interfaceCount, which starts at zero by default.
 */
class InterfaceStats {
	static int interfaceCount;
}
