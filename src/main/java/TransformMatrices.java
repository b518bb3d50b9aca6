final class TransformMatrices {

	// Rows of three coefficients by index; LabelInfo.transformPoint dots one with a point.
	static float[][] matrices;
}
