/**
 * A sound channel whose rate, pitch and volume levels are put back to their defaults when the
 * game state resets.
 */
abstract class SoundChannel {
	abstract void reset(int check);

	abstract void reset(int volume, int check);

	abstract void configure(int rate, int pitch, int volume);

	abstract void setLevels(int left, int right, byte check);

	abstract void resize(byte check, int volume);
}
