/**
 * Holder of the sound channel of the decoder that the game state reset puts back to volume 64.
 */
class DecoderHolder {
	/**
	 * Null until a decoder's channel is set.
	 */
	static SoundChannel decoder;
}
