/**
 * Holds a single static int counter, zero until something sets it.
 */
class FogDefaults {
	static int unusedCount;
}
