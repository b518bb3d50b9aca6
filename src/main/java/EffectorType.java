/**
 * What a particle effector does to the particles it reaches. Scope 1 effectors are shared between
 * systems through the effector cache; others belong to one system.
 */
final class EffectorType {
	/**
	 * 1 means shared through the effector cache; other values mean one owning system.
	 */
	int scope;
}
