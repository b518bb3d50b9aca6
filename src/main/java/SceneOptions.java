/**
 * Holds the shared waterDetail flag, which is false until something sets it.
 */
class SceneOptions {
	static boolean waterDetail;
}
