/**
 * Holder of the identity kit type list.
 */
final class IdentityKitData {
	static IdentityKitTypeList identityKitList = new IdentityKitTypeList();
}
