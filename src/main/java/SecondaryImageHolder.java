/**
 * Holds the second shared 128x128 image that HardReferenceNode.initSharedImages builds.
 */
final class SecondaryImageHolder {
	static Object image;
}
