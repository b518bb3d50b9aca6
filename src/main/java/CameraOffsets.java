/**
 * The offset given to ModelBatcher.setCameraOffset, less the top clip row of the 2D raster.
 */
final class CameraOffsets {
	static int cameraOffset;
}
