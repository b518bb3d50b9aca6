/**
 * The array's length is the last mask plus one, so any index masked by it fits.
 */
final class SystemPool {

	// Ring buffer of particle systems waiting for reuse; PoolHead.reserveCount reads and
	// PoolTail.systemTail writes, both wrapped by the level's mask.
	static ParticleSystem[] systems = new ParticleSystem[PoolMasks.masks[PoolMasks.masks.length - 1] + 1];
}
