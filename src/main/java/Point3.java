/**
 * Holds three integer coordinates; the copy constructor copies each from another Point3.
 */
final class Point3 {

	int x;
	int y;
	int z;

	public Point3() {
		/* empty */
	}

	Point3(Point3 other) {
		z = other.z;
		x = other.x;
		y = other.y;
	}
}
