/**
 * A sound channel's rate, pitch and volume levels, which the game state reset puts back to their
 * defaults.
 */
class SoundChannel {
	int rate;
	int pitch;
	int volume;
	int leftVolume;
	int rightVolume;

	/**
	 * Clears the levels.
	 */
	void reset(int check) {
		rate = pitch = volume = leftVolume = rightVolume = 0;
	}

	/**
	 * Sets only volume; rate, pitch and the side levels stay as they are.
	 */
	void reset(int volume, int check) {
		this.volume = volume;
	}

	void configure(int rate, int pitch, int volume) {
		this.rate = rate;
		this.pitch = pitch;
		this.volume = volume;
	}

	void setLevels(int left, int right, byte check) {
		leftVolume = left;
		rightVolume = right;
	}

	/**
	 * Like reset(int, int), this sets only volume.
	 */
	void resize(byte check, int volume) {
		this.volume = volume;
	}
}
