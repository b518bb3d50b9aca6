class SceneInfo {
	static int sceneX;
	static int sceneFloor;
}
