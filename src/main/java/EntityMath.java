/**
 * The drawing sides of a placed loc.
 */
final class EntityMath {
	/**
	 * The sides a loc of the given shape and rotation is drawn on: a straight wall decoration
	 * (shapes 4 and 5) is on the side its rotation faces, any other shape gets 256.
	 */
	static final int getRotationScale(int check, int shape, int rotation) {
		if (shape != 4 && shape != 5)
			return 256;
		return ColorEffect.bitMasks[rotation & 3];
	}
}
