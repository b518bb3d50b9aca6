final class WindowFactory {

	// The entities put on the scene's tiles for one frame (ActionSender.spare of them), which
	// EntityAttachment.clearPendingNpcs takes off again; 5000 slots, allocated when the terrain is
	// set up.
	static SceneEntity[] nodes;
	static int button9Count;
}
