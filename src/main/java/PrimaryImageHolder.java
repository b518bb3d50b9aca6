/**
 * Holds the first shared 128x128 image that HardReferenceNode.initSharedImages builds.
 */
final class PrimaryImageHolder {
	/**
	 * Null until HardReferenceNode.initSharedImages has run.
	 */
	static Object image;
}
