/**
 * A particle effector attached to a group of model vertices: its type, the key it is shared under
 * in the effector cache, and the group it was copied from.
 */
final class BoneGroup {
	long cacheKey;
	BoneGroup baseGroup;
	private EffectorType effectorType;

	final EffectorType getEffectorType(int check) {
		return effectorType;
	}

	BoneGroup(EffectorType effectorType, long cacheKey) {
		this.effectorType = effectorType;
		this.cacheKey = cacheKey;
	}
}
