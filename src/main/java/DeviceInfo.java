/**
 * The graphics device behind a toolkit: PCI vendor id and driver version.
 */
final class DeviceInfo {
	int vendorId;
	/**
	 * A long, wide enough for a version packed into 64 bits.
	 */
	long driverVersion;
}
