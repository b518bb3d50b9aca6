/**
 * A particle effector attached to a group of model vertices: its type, the key it is shared under
 * in the effector cache, and the group it was copied from. The vertex it sits on is placed by the
 * model at x, y, z (on the group it was copied from, if any), with the transform it was placed by.
 */
final class BoneGroup {
	/**
	 * Effectors with equal keys share one entry in the effector cache.
	 */
	long cacheKey;
	BoneGroup baseGroup;
	int vertex;
	int x;
	int y;
	int z;
	/**
	 * Null until the model places the vertex.
	 */
	Camera transform;
	private EffectorType effectorType;

	final EffectorType getEffectorType(int check) {
		return effectorType;
	}

	BoneGroup(EffectorType effectorType, long cacheKey) {
		this.effectorType = effectorType;
		this.cacheKey = cacheKey;
	}

	/**
	 * Orders two worlds by a column, then by a second column where the first gives a tie; each
	 * descending when its flag is set. A secondary column of -1 adds no second order.
	 */
	static final int compareEntries(boolean secondaryDescending, int column, boolean descending, WorldEntry first, WorldEntry second, int check, int secondaryColumn) {
		int order = CameraState.compareByColumn(80, column, first, second, descending);
		if (order != 0)
			return descending ? -order : order;
		// With no secondary column, ties return 0 and keep the order the sort gives them.
		if (secondaryColumn == -1)
			return 0;
		order = CameraState.compareByColumn(80, secondaryColumn, first, second, secondaryDescending);
		return secondaryDescending ? -order : order;
	}
}
