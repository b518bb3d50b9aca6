/**
 * The row given to ModelBatcher.setCameraOffset, less the left clip column of the 2D raster.
 */
final class CameraBase {
	static int cameraBaseY;
}
