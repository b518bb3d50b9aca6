/**
 * Something on a tile drawn at a scale: its horizontal and vertical scale.
 */
class ScaleTarget {
	int scaleX;
	int scaleY;
}
