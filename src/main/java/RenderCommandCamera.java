class RenderCommandCamera {
	static int cameraX;
}
