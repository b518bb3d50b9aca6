/**
 * An effector of a particle system: the bone group it was made from, the system it acts in and
 * its effector type. Scope 1 effectors are also kept in the shared effector cache under the
 * group's cache key.
 */
final class ParticleEffector extends CacheableNode {
	BoneGroup definition;
	ParticleSystem system;
	EffectorType type;

	ParticleEffector(BoneGroup definition, ParticleSystem system) {
		this.definition = definition;
		this.system = system;
		// Sets the type at once, so it is never null after construction.
		refresh(122);
	}

	/**
	 * Takes the effector type again from the bone group.
	 */
	final void refresh(int check) {
		type = definition.getEffectorType(-91);
	}

	/**
	 * True when the effector was entered in the shared cache, which keys it by the group's cache
	 * key.
	 */
	final boolean isCached(int check) {
		// A group whose cache key is 0 never counts as cached, because age 0 marks an evicted
		// effector.
		return age != 0L && age == definition.cacheKey;
	}

	/**
	 * Removes the effector from the shared cache.
	 */
	final void evict(byte check) {
		unlinkSecondary((byte) -119);
		// Resetting age makes isCached false from here on.
		age = 0L;
	}
}
