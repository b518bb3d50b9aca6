/**
 * Describes a music track by archive group and file, with size, offset and loop flag.
 */
final class MusicTrack extends CacheNode {

	int file;
	int sizeY;
	int offset;
	boolean loop;
	int group;
	int sizeX;
	static int setVolumeCalls;

	static final void setVolume(int previousVolume, int trackId, int bufferSrc1Stereo, int volume) {
		setVolumeCalls++;
		// Volume is scaled by the music preference over 256: 200 at preference 128 gives 100; a
		// track id of -1 or an unchanged level skips the restart.
		volume = volume * GameSettings.preferences.musicVolume >> 8;
		if (volume != previousVolume && trackId != -1) {
			MenuSetup.startMusic(false, trackId, 0, Archive6Holder.archive6, volume, false);
			BufferPool.musicChanged = true;
		}
	}

	MusicTrack(int group, int file, int sizeX, int sizeY, int offset, boolean loop) {
		this.group = group;
		this.file = file;
		this.loop = loop;
		this.offset = offset;
		this.sizeY = sizeY;
		this.sizeX = sizeX;
	}
}
