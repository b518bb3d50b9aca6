final class VolumeSettings {

	// Volume the queued music track starts at.
	static int level;
}
