/**
 * A source of sprite data that can say whether it accepts a pixel format and data type.
 */
abstract class SpriteSource {
	static ZoneProt ZONE = new ZoneProt(2, -1);

	/**
	 * The implementation decides; false means the pair is not accepted.
	 */
	abstract boolean isReady(PixelFormat format, byte check, CacheGroupA dataType);
}
