/**
 * Music volume values, kept as statics and used while one track gives way to the next.
 */
final class VolumeSettings {

	// Volume the queued music track starts at.
	static int level;
	// How much the playing track's volume drops each cycle while it fades out for the next one.
	static int fadeRate;
}
