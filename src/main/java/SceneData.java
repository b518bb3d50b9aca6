class SceneData {
	static byte[][] collisionBytes;
	static int[] npcIndexes = new int[2048];
}
