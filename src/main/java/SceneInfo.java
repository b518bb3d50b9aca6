/**
 * The x of the camera's position the scene is drawn from, and its level (CollisionMap.loadScene).
 */
class SceneInfo {
	static int sceneX;
	static int sceneFloor;
}
