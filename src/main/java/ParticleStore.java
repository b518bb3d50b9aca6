/**
 * Shared particle storage: the cache of scope 1 effectors and the 1024-entry ring of reusable
 * particles.
 */
final class ParticleStore {
	static CacheableHashTable effectorCache = new CacheableHashTable(32);
	/**
	 * Indexed by CacheableHashTable.state, which Particle.recycle keeps in 0 to 1023.
	 */
	static Particle[] particlePool = new Particle[1024];
}
