/**
 * Holds four integer edges; the copy constructor copies every field from another instance.
 */
final class IntQuad {
	int top;
	int left;
	int bottom;
	int right;

	public IntQuad() {
		/* empty */
	}

	IntQuad(IntQuad other) {
		left = other.left;
		right = other.right;
		top = other.top;
		bottom = other.bottom;
	}
}
