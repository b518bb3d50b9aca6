/**
 * A result of the size given, kept by RadialSource.
 */
final class RouteResult {
	int size;

	RouteResult(int size) {
		this.size = size;
	}
}
