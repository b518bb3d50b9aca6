/**
 * Queues a music track to start at once: the next flushAudioRequest loads it and starts it.
 */
final class MenuSetup {
	static final void startMusic(boolean check, int groupId, int fileId, Js5 archive, int volume, boolean loop) {
		TrackSource.archive = archive;
		GroupIdHolder.unusedCounterB = groupId;
		CallTracker.callCount = fileId;
		VolumeSettings.level = volume;
		PlaybackFlags.enabled = loop;
		// This is set after the track's fields, and state 2 marks the request for
		// flushAudioRequest.
		IndexBuffer.audioState = 2;
	}
}
