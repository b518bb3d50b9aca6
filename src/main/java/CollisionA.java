/**
 * A collision type: its instances are told apart by identity (GpuSprite.mapTextureType compares
 * against the fixed ones).
 */
class CollisionA {

	/**
	 * Whether bit 19 (0x80000) of flags is set.
	 */
	static final boolean hasFlag(int flags, int check, int unused) {
		// Only flags matters; the other arguments are ignored.
		return (flags & 0x80000) != 0;
	}
}
